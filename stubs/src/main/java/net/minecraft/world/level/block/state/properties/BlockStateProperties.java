// Stand-in for net.minecraft.world.level.block.state.properties.BlockStateProperties, not the real class.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final BooleanProperty UP = BooleanProperty.create("up"), DOWN = BooleanProperty.create("down"),
            NORTH = BooleanProperty.create("north"), EAST = BooleanProperty.create("east"),
            SOUTH = BooleanProperty.create("south"), WEST = BooleanProperty.create("west"),
            LIT = BooleanProperty.create("lit"), PERSISTENT = BooleanProperty.create("persistent"),
            WATERLOGGED = BooleanProperty.create("waterlogged");
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values()),
            HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);
    public static final EnumProperty<StairsShape> STAIRS_SHAPE = EnumProperty.create("shape", StairsShape.class);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final EnumProperty<RedstoneSide> NORTH_REDSTONE = EnumProperty.create("north", RedstoneSide.class),
            EAST_REDSTONE = EnumProperty.create("east", RedstoneSide.class),
            SOUTH_REDSTONE = EnumProperty.create("south", RedstoneSide.class),
            WEST_REDSTONE = EnumProperty.create("west", RedstoneSide.class);
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7), MOISTURE = IntegerProperty.create("moisture", 0, 7),
            STAGE = IntegerProperty.create("stage", 0, 1), POWER = IntegerProperty.create("power", 0, 15),
            LEVEL_CAULDRON = IntegerProperty.create("level", 1, 3), LEVEL = IntegerProperty.create("level", 0, 15), DISTANCE = IntegerProperty.create("distance", 1, 7);
}
