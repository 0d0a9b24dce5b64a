package cn.nornetec.entity.projectile;

import cn.nornetec.registry.ModEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Slash of the HF Murasama: flies straight from the owner's eyes at 1.5 blocks a tick for 20
 * ticks, hurting each living entity it passes once for the owner's attack damage. Not saved.
 */
public class HfMurasamaSlash extends Projectile {
    /**
     * 1.5 blocks a tick for 20 ticks carries the slash about 30 blocks.
     */
    private static final double SPEED = 1.5;
    private static final int LIFETIME_TICKS = 20;

    private Vec3 moveDir = Vec3.f_82478_;
    private final Set<UUID> hitEntities = new HashSet<>();

    public HfMurasamaSlash(EntityType<? extends HfMurasamaSlash> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public HfMurasamaSlash(Level level, LivingEntity owner) {
        this(ModEntities.HF_MURASAMA_SLASH.get(), level);
        this.m_5602_(owner);
        // Set only here, so the slash keeps this heading and does not follow the owner's later
        // turning.
        this.moveDir = owner.m_20154_();
        Vec3 eyes = owner.m_146892_();
        // Centred on the eye line.
        this.m_6034_(eyes.f_82479_, eyes.f_82480_ - this.m_20206_() / 2, eyes.f_82481_);
        this.m_146922_(owner.m_146908_());
        this.m_146926_(owner.m_146909_());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Movement and damage happen only on the server.
        if (this.m_9236_().f_46443_) return;
        // A slash whose owner is gone, or is not living, ends at once.
        if (!(this.m_19749_() instanceof LivingEntity owner)) {
            this.m_146870_();
            return;
        }
        // Moves by position, like the breeze slash; the box swept by this tick's step is the area hit.
        Vec3 step = this.moveDir.m_82490_(SPEED);
        // Built from the box before the move, so it covers the whole path from this tick's start
        // to its end.
        AABB swept = this.m_20191_().m_82369_(step);
        this.m_6034_(this.m_20185_() + step.f_82479_, this.m_20186_() + step.f_82480_, this.m_20189_() + step.f_82481_);
        SwingSlash.hurtEachOnce(this, owner, swept, this.hitEntities);
        if (this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }
}
