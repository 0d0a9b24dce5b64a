// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.AbstractArrow: an arrow that flies, hurts by speed x base damage, and sticks in blocks.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private static final double GRAVITY = 0.05;

    public AbstractArrow.Pickup f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    /** Stuck in a block: no longer moves. */
    protected boolean f_36703_;
    private double baseDamage = 2.0;
    private boolean crit;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Shot by the shooter: starts just below its eyes, owned by it; players may pick it up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
        if (shooter instanceof Player) {
            f_36705_ = AbstractArrow.Pickup.ALLOWED;
        }
    }

    // Minecraft syncs the crit and pierce flags here; the host keeps them as plain fields.
    @Override
    protected void m_8097_() {
    }

    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    public double m_36789_() {
        return baseDamage;
    }

    public void m_36762_(boolean crit) {
        this.crit = crit;
    }

    public boolean m_36792_() {
        return crit;
    }

    /** Stack a player gets on pickup. */
    protected abstract ItemStack m_7941_();

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Minecraft discards a stuck arrow after 1200 ticks and frees it when its block goes; this
        // stub keeps it stuck forever.
        if (f_36703_) {
            return;
        }
        // An arrow that flies on unchanged after hitting an entity (piercing) goes on to the next one on its path.
        List<Entity> passed = new ArrayList<>();
        while (!m_213877_() && !f_36703_) {
            Vec3 motion = m_20184_();
            HitResult hit = hitOnPath(passed);
            if (hit != null) {
                impact(hit);
            }
            if (!(hit instanceof EntityHitResult entityHit) || !m_20184_().equals(motion)) {
                break;
            }
            passed.add(entityHit.m_82443_());
        }
        if (!m_213877_() && !f_36703_) {
            flyStep(GRAVITY);
        }
    }

    /** Hurts the entity for ceil(speed x base damage) (critical: up to half more); gone on a hit, bounces back otherwise. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        int damage = (int) Math.ceil(Math.max(0.0, m_20184_().m_82553_() * baseDamage));
        if (crit) {
            damage += f_19796_.m_188503_(damage / 2 + 2);
        }
        Entity owner = m_19749_();
        if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) {
            // Minecraft keeps piercing arrows and arrows that hit Endermen flying; in this stub
            // every hit that hurts removes the arrow.
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
            m_146922_(m_146908_() + 180.0F);
        }
    }

    /** Sticks just in front of the hit point and stops. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        Vec3 at = result.m_82450_();
        Vec3 back = m_20184_().m_82541_().m_82490_(0.05);
        m_6034_(at.f_82479_ - back.f_82479_, at.f_82480_ - back.f_82480_, at.f_82481_ - back.f_82481_);
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
        crit = false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128379_("crit", crit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        baseDamage = tag.m_128459_("damage");
        f_36703_ = tag.m_128471_("inGround");
        crit = tag.m_128471_("crit");
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED
    }
}
