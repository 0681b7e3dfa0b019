// Stand-in for net.minecraft.world.entity.player.Player, not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel, totalExperience;
    public float experienceProgress;
    private int containerCounter;
    private final List<Component> receivedMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0F);
        inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Fewer attributes than the game gives players, such as no luck.
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1D).add(Attributes.MOVEMENT_SPEED, 0.1D)
                .add(Attributes.ATTACK_SPEED).add(Attributes.BLOCK_INTERACTION_RANGE).add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public FoodData getFoodData() { return foodData; }
    /**
     * Fixed false here; in the game subclasses report the real game mode.
     */
    public boolean isCreative() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    @Override public boolean isSpectator() { return false; }
    public boolean mayBuild() { return abilities.mayBuild; }
    /**
     * Ignores pos, face and stack; the game also allows adventure-mode placement the stack
     * permits.
     */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) { return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state); }
    /**
     * Stores the message in a list read by getReceivedMessages instead of sending it to a client.
     */
    public void displayClientMessage(Component message, boolean actionBar) { receivedMessages.add(message); }
    @Override public void sendSystemMessage(Component message) { receivedMessages.add(message); }
    public List<Component> getReceivedMessages() { return receivedMessages; }
    public void closeContainer() { doCloseContainer(); }
    protected void doCloseContainer() { if (containerMenu != inventoryMenu) containerMenu.removed(this); containerMenu = inventoryMenu; }
    /**
     * Acts like the game's server player but sends no packet; the id cycles from 1 to 100, as 100
     * % 100 + 1 gives 1.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {}
    /**
     * Only changes totalExperience, clamped to 0..Integer.MAX_VALUE; level and progress stay as
     * they are, unlike the game.
     */
    public void giveExperiencePoints(int xp) { totalExperience = Math.clamp((long) totalExperience + xp, 0, Integer.MAX_VALUE); }
    public void playNotifySound(net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {}
    @Override public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY); }
    /**
     * Always true, whatever the target.
     */
    @Override public boolean canAttack(LivingEntity target) { return true; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.getFirst();
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = getItemBySlot(slot);
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> {}
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
        onEquipmentChanged(old, stack);
    }

    @Nullable public ItemEntity drop(ItemStack stack, boolean includeThrower) { return drop(stack, false, includeThrower); }
    /**
     * The randomly flag is ignored and the item gets no throw motion, unlike the game.
     */
    @Nullable public ItemEntity drop(ItemStack stack, boolean randomly, boolean includeThrower) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrower) item.setThrower(this);
        addDrop(item);
        return item;
    }
    @Override protected void dropEquipment() {
        if (level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) return;
        var curse = level().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(Enchantments.VANISHING_CURSE);
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (s.isEmpty()) continue;
            inventory.setItem(i, ItemStack.EMPTY);
            if (curse.isEmpty() || s.getEnchantmentLevel(curse.get()) == 0) drop(s, true, false);
        }
    }
    @Override protected void tickDeath() { deathTime++; }
    @Override public void tick() { NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this)); super.tick(); cooldowns.tick(); NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this)); }
    @Override public void aiStep() { super.aiStep(); inventory.tick(); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("SelectedItemSlot", inventory.selected);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).isEmpty()) continue;
            CompoundTag slot = new CompoundTag();
            // Slot is the flat index 0 to 40 as an int; the game writes a byte with armor at 100
            // and offhand at 150 upward.
            slot.putInt("Slot", i);
            slot.put("Item", inventory.getItem(i).save(registryAccess()));
            items.add(slot);
        }
        tag.put("Inventory", items);
        tag.putInt("XpTotal", totalExperience);
        tag.putInt("XpLevel", experienceLevel);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.selected = tag.getInt("SelectedItemSlot");
        if (tag.contains("Inventory")) {
            inventory.clearContent();
            ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
            for (int i = 0; i < items.size(); i++) inventory.setItem(items.getCompound(i).getInt("Slot"), ItemStack.parseOptional(registryAccess(), items.getCompound(i).getCompound("Item")));
        }
        totalExperience = tag.getInt("XpTotal");
        experienceLevel = tag.getInt("XpLevel");
    }

    public enum BedSleepingProblem { NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE }
}
