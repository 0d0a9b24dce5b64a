// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TooltipFlag: normal or advanced (F3+H) tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new Default(false);

    boolean m_7050_();

    record Default(boolean advanced) implements TooltipFlag {
        @Override
        public boolean m_7050_() {
            return advanced;
        }
    }
}
