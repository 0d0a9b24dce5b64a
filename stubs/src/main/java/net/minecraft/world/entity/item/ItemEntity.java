// Stand-in for net.minecraft.world.entity.item.ItemEntity (Minecraft 1.20.1): a dropped item stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        // Minecraft gives the item a small random toss; here it starts still.
        m_6034_(x, y, z);
        this.item = stack;
    }

    // Minecraft's ItemEntity syncs and saves its stack here; the host's dropped items are never saved.
    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }

    public ItemStack m_32055_() {
        return item;
    }
}
