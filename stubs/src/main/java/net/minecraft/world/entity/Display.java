// Stand-in for net.minecraft.world.entity.Display (Minecraft 1.20.1): display entities whose look lives in synced data (never rendered here).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Vector3f;

public abstract class Display extends Entity {
    public static final EntityDataAccessor<Integer> f_276329_ = SynchedEntityData.m_135353_(Display.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> f_268449_ = SynchedEntityData.m_135353_(Display.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Vector3f> f_268598_ = SynchedEntityData.m_135353_(Display.class, EntityDataSerializers.VECTOR3);
    public static final EntityDataAccessor<Vector3f> f_268489_ = SynchedEntityData.m_135353_(Display.class, EntityDataSerializers.VECTOR3);

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    // Minecraft saves the display's look here; the host saves only what Entity saves.
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    /**
     * Writes nothing either, so display values set in synced data are lost on save and reload,
     * unlike Minecraft.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /**
     * Defines only four of the synced values Minecraft's Display defines.
     */
    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(f_276329_, 0);
        f_19804_.m_135372_(f_268449_, 0);
        f_19804_.m_135372_(f_268598_, new Vector3f());
        f_19804_.m_135372_(f_268489_, new Vector3f(1.0F, 1.0F, 1.0F));
    }

    public static class BlockDisplay extends Display {
        public static final EntityDataAccessor<BlockState> f_268543_ = SynchedEntityData.m_135353_(BlockDisplay.class, EntityDataSerializers.BLOCK_STATE);

        /**
         * Inherits the empty save, so the shown block state is never written, unlike Minecraft.
         */
        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override
        protected void m_8097_() {
            super.m_8097_();
            f_19804_.m_135372_(f_268543_, Blocks.f_50016_.m_49966_());
        }
    }

    public static class ItemDisplay extends Display {
        public static final EntityDataAccessor<ItemStack> f_268455_ = SynchedEntityData.m_135353_(ItemDisplay.class, EntityDataSerializers.f_135033_);
        public static final EntityDataAccessor<Byte> f_268601_ = SynchedEntityData.m_135353_(ItemDisplay.class, EntityDataSerializers.f_135027_);

        public ItemDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override
        protected void m_8097_() {
            super.m_8097_();
            f_19804_.m_135372_(f_268455_, ItemStack.f_41583_);
            f_19804_.m_135372_(f_268601_, ItemDisplayContext.NONE.m_269462_());
        }
    }
}
