package cn.nornetec.entity.projectile;

import cn.nornetec.item.combat.EsEntityUtil;
import cn.nornetec.registry.ModEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * One swing of the New Ark of the Cosmos chain: stands 2 blocks in front of its owner for 10
 * ticks, hurting each living entity in its box once for the owner's attack damage.
 */
public class SwingSlash extends Projectile {
    private static final double REACH = 2.0;
    /**
     * 10 ticks is half a second.
     */
    private static final int LIFETIME_TICKS = 10;

    private final Set<UUID> hitEntities = new HashSet<>();

    public SwingSlash(EntityType<? extends SwingSlash> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public SwingSlash(Level level, LivingEntity owner) {
        this(ModEntities.SWING_SLASH.get(), level);
        this.m_5602_(owner);
        this.standBefore(owner);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Placement and damage happen only on the server; an owner that is gone or not living ends
        // the slash.
        if (this.m_9236_().f_46443_) return;
        if (!(this.m_19749_() instanceof LivingEntity owner)) {
            this.m_146870_();
            return;
        }
        // Placed again each tick, so the slash follows the owner as it moves and turns.
        this.standBefore(owner);
        hurtEachOnce(this, owner, this.m_20191_(), this.hitEntities);
        if (this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * Hurts, for the owner's attack damage, each harmable living entity in the area that the slash
     * has not hit yet, and remembers it.
     */
    static void hurtEachOnce(Projectile slash, LivingEntity owner, AABB area, Set<UUID> hit) {
        // Read on every call, so a change to the owner's attack damage during a swing takes effect
        // at once.
        float damage = (float) owner.m_21133_(Attributes.f_22281_);
        // The hit check in the filter and the add below keep each entity to one hurt per slash.
        for (LivingEntity target : slash.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && EsEntityUtil.shouldHarm(owner, e) && !hit.contains(e.m_20148_()))) {
            hit.add(target.m_20148_());
            // Cleared like the breeze slash, so the next slash of a chain is not swallowed by the
            // hurt cooldown of the one before.
            target.f_19802_ = 0;
            // A player owner and any other owner are credited through different damage sources.
            target.m_6469_(owner instanceof Player player
                    ? slash.m_269291_().m_269075_(player)
                    : slash.m_269291_().m_269333_(owner), damage);
        }
    }

    /** Places the slash 2 blocks ahead of the owner along its yaw, at the owner's feet height. */
    private void standBefore(LivingEntity owner) {
        // Example: yaw 0 puts the slash 2 blocks toward +z; yaw 90 puts it 2 blocks toward -x.
        double yawRad = Math.toRadians(owner.m_146908_());
        this.m_6034_(owner.m_20185_() - Math.sin(yawRad) * REACH, owner.m_20186_(), owner.m_20189_() + Math.cos(yawRad) * REACH);
        this.m_146922_(owner.m_146908_());
    }
}
