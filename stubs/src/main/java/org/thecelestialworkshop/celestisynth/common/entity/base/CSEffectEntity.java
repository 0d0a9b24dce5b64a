// Stand-in for Celestisynth CSEffectEntity: a short-lived visual effect entity, following an entity or fixed.
package org.thecelestialworkshop.celestisynth.common.entity.base;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

import org.thecelestialworkshop.celestisynth.common.entity.helper.CSVisualType;

public class CSEffectEntity extends Entity {
    private static final EntityType<CSEffectEntity> TYPE =
            EntityType.Builder.<CSEffectEntity>m_20704_(CSEffectEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20712_("celestisynth:cs_effect");

    private CSVisualType visualType;
    /** Followed each tick at the offset below; null for a fixed effect. */
    private Entity toFollow;
    private double xOffset;
    private double yOffset;
    private double zOffset;

    public CSEffectEntity(EntityType<? extends CSEffectEntity> type, Level level) {
        super(type, level);
    }

    /** An effect that follows toFollow (the owner when null) at the given offset. */
    public static void createInstance(LivingEntity owner, @Nullable Entity toFollow, CSVisualType visualType,
            double xOffset, double yOffset, double zOffset) {
        CSEffectEntity effect = new CSEffectEntity(TYPE, owner.m_9236_());
        effect.visualType = visualType;
        effect.toFollow = toFollow != null ? toFollow : owner;
        effect.xOffset = xOffset;
        effect.yOffset = yOffset;
        effect.zOffset = zOffset;
        effect.follow();
        owner.m_9236_().m_7967_(effect);
    }

    /** An effect fixed at x, y, z; toFollow is ignored, as the position is locked. */
    public static void createInstanceLockedPos(LivingEntity owner, @Nullable Entity toFollow, CSVisualType visualType,
            double x, double y, double z) {
        CSEffectEntity effect = new CSEffectEntity(TYPE, owner.m_9236_());
        effect.visualType = visualType;
        effect.m_6034_(x, y, z);
        owner.m_9236_().m_7967_(effect);
    }

    // Effects are short-lived and never saved by the host.
    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (toFollow != null) {
            follow();
        }
        if (visualType == null || f_19797_ >= visualType.getLifespan()) {
            m_146870_();
        }
    }

    private void follow() {
        m_6034_(toFollow.m_20185_() + xOffset, toFollow.m_20186_() + yOffset, toFollow.m_20189_() + zOffset);
    }
}
