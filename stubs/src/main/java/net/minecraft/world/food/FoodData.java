// Stand-in for net.minecraft.world.food.FoodData, not the real class.
package net.minecraft.world.food;

public class FoodData {
    /**
     * Only stores values; no tick, eating or exhaustion.
     */
    private int foodLevel = 20;
    private float saturationLevel = 5F;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float saturation) { saturationLevel = saturation; }
}
