// Stand-in for net.minecraft.world.inventory.MenuType, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public class MenuType<T extends AbstractContainerMenu> {
    /**
     * These constants are not registered and carry null feature flags, unlike Minecraft's
     * registered menu types.
     */
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>(CraftingMenu::new, null);
    public static final MenuType<SmithingMenu> SMITHING = new MenuType<>(SmithingMenu::new, null);
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>(FurnaceMenu::new, null);
    public static final MenuType<MerchantMenu> MERCHANT = new MenuType<>(MerchantMenu::new, null);
    private final MenuSupplier<T> constructor;
    private final FeatureFlagSet requiredFeatures;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    public T create(int id, Inventory inventory) { return constructor.create(id, inventory); }
    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory);
    }
}
