/*
 * HalibutFishSwarm is an entity that, server-side, hovers 1.0 above its Player owner until the
 * level's m_46467_ reaches expireTick. It then flies straight along the owner's m_20154_ for
 * FIRE_DURATION_TICKS passes, calling HalibutBowItemT1.fireFishPhantomAt at its position on each
 * pass. init must run first to set the owner and deadline; attachWeapon can optionally fix the bow
 * stack. DATA_FIRING is set for the flight, and the entity removes itself when the owner is
 * missing or fails m_6084_, or when the flight ends.
 */
package cn.nornetec.entity.attack;

import cn.nornetec.item.bow.HalibutBowItemT1;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 跟随持有者的鱼群实体。
 * 到期后沿玩家视线方向向前移动，每 tick 在当前位置发射一只鱼灵幻影；
 * 移动结束或持有者失效时消失。
 */
public class HalibutFishSwarm extends Entity {
    private static final String TAG_OWNER      = "owner";
    private static final String TAG_EXPIRE_TICK = "expire_tick";
    private static final String TAG_FIRE_TICKS = "fire_ticks";

    private static final EntityDataAccessor<Boolean> DATA_FIRING =
        SynchedEntityData.m_135353_(HalibutFishSwarm.class, EntityDataSerializers.f_135035_);

    private static final int    FIRE_DURATION_TICKS = 60;
    private static final double FIRE_SPEED = 0.9D;

    @Nullable private Player  owner;
    @Nullable private UUID    ownerId;

    /**
     * The deadline as an absolute m_46467_ value truncated to int, also copied into
     * getPersistentData as a fallback.
     */
    private int  expireTick;
    private int  fireTicksRemaining;
    /**
     * Captured once when the flight starts; only a near-zero vector is replaced, by (0,0,1).
     */
    private Vec3 fireDirection = Vec3.f_82478_;
    /**
     * Empty means each shot uses the owner's current m_21205_ stack instead.
     */
    private ItemStack weapon = ItemStack.f_41583_;

    public HalibutFishSwarm(EntityType<? extends HalibutFishSwarm> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public void init(Player owner, int durationTicks) {
        this.ownerId    = owner.m_20148_();
        this.owner      = owner;
        // For example, m_46467_ 1000 with durationTicks 40 gives expireTick 1040.
        this.expireTick = (int)(this.m_9236_().m_46467_() + durationTicks);
        this.getPersistentData().m_128405_(TAG_EXPIRE_TICK, this.expireTick);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + 1.0D, owner.m_20189_());
    }

    public void attachWeapon(ItemStack weapon) {
        this.weapon = weapon;
    }

    @Nullable public Player getOwner() { return this.owner; }
    public boolean isFiring() { return this.f_19804_.m_135370_(DATA_FIRING); }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_FIRING, false);
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    protected Entity.MovementEmission m_142319_() { return Entity.MovementEmission.NONE; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // The owner is resolved again by UUID after loading; a failed lookup clears ownerId, and
        // the check below then removes the swarm.
        if (this.owner == null && this.ownerId != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            if (serverLevel.m_8791_(this.ownerId) instanceof Player p) this.owner = p;
            if (this.owner == null) this.ownerId = null;
        }

        // Treats 0 as unset and reads the copy from persistent data.
        if (this.expireTick == 0) {
            this.expireTick = this.getPersistentData().m_128451_(TAG_EXPIRE_TICK);
        }

        if (this.owner == null || !this.owner.m_6084_()) { this.m_146870_(); return; }

        // The phantom fires before the move, so the first shot comes from the starting point. With
        // a direction of length 1, each pass moves 0.9, so 60 passes cover 54.
        if (this.fireTicksRemaining > 0) {
            this.fireTicksRemaining--;
            this.fireFishPhantomAtCurrentPos();

            this.m_6034_(
                this.m_20185_() + this.fireDirection.f_82479_ * FIRE_SPEED,
                this.m_20186_() + this.fireDirection.f_82480_ * FIRE_SPEED,
                this.m_20189_() + this.fireDirection.f_82481_ * FIRE_SPEED);

            if (this.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123774_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        3, 0.4D, 0.4D, 0.4D, 0.05D);
                if (this.f_19797_ % 3 == 0) {
                    sl.m_8767_(ParticleTypes.f_123772_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        4, 0.5D, 0.5D, 0.5D, 0.05D);
                }
            }

            // Removal comes on the pass that spends the last flight tick, after its phantom, so at
            // most FIRE_DURATION_TICKS phantoms are fired.
            if (this.fireTicksRemaining <= 0) {
                this.f_19804_.m_135381_(DATA_FIRING, false);
                this.m_146870_();
            }
            return;
        }

        // Takes effect on the first pass at or after expireTick. This pass only arms the flight;
        // motion and shots begin on the next pass.
        if (this.m_9236_().m_46467_() >= this.expireTick) {
            this.fireTicksRemaining = FIRE_DURATION_TICKS;
            this.fireDirection = this.owner.m_20154_();
            if (this.fireDirection.m_82556_() <= 1.0E-6D) {
                this.fireDirection = new Vec3(0, 0, 1);
            }
            this.f_19804_.m_135381_(DATA_FIRING, true);
            this.getPersistentData().m_128405_(TAG_FIRE_TICKS, this.fireTicksRemaining);
            return;
        }

        // Until the deadline, the swarm snaps to the owner each pass rather than moving toward
        // them.
        this.m_6034_(this.owner.m_20185_(), this.owner.m_20186_() + 1.0D, this.owner.m_20189_());
    }

    /**
     * Without an attached weapon, shots depend on what the owner holds now. If that is not a
     * HalibutBowItemT1, the swarm keeps flying but fires nothing.
     */
    private void fireFishPhantomAtCurrentPos() {
        if (this.owner == null) return;
        ItemStack stack = this.weapon.m_41619_()
                ? this.owner.m_21205_() : this.weapon;
        if (stack.m_41720_() instanceof HalibutBowItemT1 bowItem) {
            bowItem.fireFishPhantomAt(this.m_9236_(), this.owner, stack, this.m_20182_());
        }
    }

    /**
     * The remaining flight ticks and the direction are saved, so a swarm reloaded mid-flight keeps
     * moving from its saved state.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerId != null) tag.m_128362_(TAG_OWNER, this.ownerId);
        tag.m_128405_(TAG_EXPIRE_TICK, this.expireTick);
        // DATA_FIRING is not saved.
        tag.m_128405_(TAG_FIRE_TICKS, this.fireTicksRemaining);
        tag.m_128347_("DirX", this.fireDirection.f_82479_);
        tag.m_128347_("DirY", this.fireDirection.f_82480_);
        tag.m_128347_("DirZ", this.fireDirection.f_82481_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_(TAG_OWNER)) this.ownerId = tag.m_128342_(TAG_OWNER);
        this.expireTick = tag.m_128451_(TAG_EXPIRE_TICK);
        this.fireTicksRemaining = tag.m_128451_(TAG_FIRE_TICKS);
        this.fireDirection = new Vec3(tag.m_128459_("DirX"), tag.m_128459_("DirY"), tag.m_128459_("DirZ"));
    }
}
