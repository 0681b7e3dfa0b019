// Stand-in for net.minecraft.world.entity.monster.Spider, not the real class.
package net.minecraft.world.entity.monster;

public class Spider {
}
