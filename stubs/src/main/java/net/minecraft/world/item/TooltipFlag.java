// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TooltipFlag: normal tooltips (advanced ones are never asked for here).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() {};
}
