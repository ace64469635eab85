// Stand-in for Minecraft's TooltipFlag: only a type.
package net.minecraft.world.item;

public interface TooltipFlag {
}
