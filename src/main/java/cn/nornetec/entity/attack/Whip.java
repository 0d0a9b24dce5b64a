package cn.nornetec.entity.attack;

import cn.nornetec.item.combat.EsEntityUtil;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Base of the whip swings. The swing sits at its owner's eyes; halfway through its lifespan it
 * lashes, once, everything along the owner's look, then it is discarded.
 */
public abstract class Whip extends Entity {
    /**
     * Save keys: renaming one loses that value for swings already saved.
     */
    private static final String TAG_OWNER = "owner";
    private static final String TAG_DAMAGE_MULT = "damage_mult";
    private static final String TAG_SPAWNED_TICKS = "spawned_ticks";

    @Nullable
    private Player owner;
    @Nullable
    private UUID ownerId;
    /**
     * The default 1 also covers a swing built from its type alone, without an owner.
     */
    private float damageMult = 1.0f;
    private int spawnedTicks;
    private boolean lashing;

    protected Whip(EntityType<? extends Whip> type, Level level) {
        super(type, level);
    }

    /**
     * The stack is the swung weapon; the hit needs nothing from it, since the owner's attack
     * damage already counts the held item.
     */
    protected Whip(EntityType<? extends Whip> type, Level level, Player player, @Nullable ItemStack stack, float damageMult) {
        this(type, level);
        this.owner = player;
        this.ownerId = player.m_20148_();
        this.damageMult = damageMult;
        this.followOwner(player);
    }

    /** The swinging player; null until looked up again after a reload. */
    @Nullable
    public Player getOwner() {
        return this.owner;
    }

    /** Ticks this swing has run, counted on both sides. */
    public int getSpawnedTicks() {
        return this.spawnedTicks;
    }

    /** Ticks until the swing is discarded; the hit lands at half of it. */
    public int getLifespan() {
        return 20;
    }

    /** Length of the lashed look segment for the given reach. */
    public float getWhipRange(float reach) {
        return reach;
    }

    /** True only while this swing's lash is hurting its targets. */
    public boolean isLashing() {
        return this.lashing;
    }

    /** True when the hit should ignore the targets' hurt cooldown. */
    public boolean shouldBypassInvulnerability() {
        return false;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.spawnedTicks++;
        // spawnedTicks runs on both sides; only the server looks up the owner, lashes and
        // discards.
        if (this.m_9236_().f_46443_) return;

        // After a reload only the UUID is known, so the owner is looked up again.
        if (this.owner == null && this.ownerId != null) {
            this.owner = this.m_9236_().m_46003_(this.ownerId);
        }
        if (this.owner == null || !this.owner.m_6084_()) {
            // A swing whose owner is not found in the level or is dead is discarded.
            this.m_146870_();
            return;
        }
        this.followOwner(this.owner);
        // Exact equality: with lifespan 20 the lash falls on tick 10, once. A swing loaded with a
        // count already past that never lashes.
        if (this.spawnedTicks == this.getLifespan() / 2) {
            this.lashing = true;
            this.lash(this.owner);
            this.lashing = false;
        }
        // Greater-or-equal, so a swing loaded with a count past its lifespan is still discarded.
        if (this.spawnedTicks >= this.getLifespan()) {
            this.m_146870_();
        }
    }

    private void followOwner(Player player) {
        Vec3 eyes = player.m_146892_();
        this.m_6034_(eyes.f_82479_, eyes.f_82480_, eyes.f_82481_);
        this.m_146922_(player.m_146908_());
        this.m_146926_(player.m_146909_());
    }

    /** Hurts every harmable living entity whose box the owner's look segment passes through. */
    private void lash(Player player) {
        Vec3 start = player.m_146892_();
        // The segment runs from the eyes along the look, 3 blocks unless getWhipRange changes it.
        Vec3 end = start.m_82549_(player.m_20154_().m_82490_(this.getWhipRange(3.0f)));
        float damage = (float) player.m_21133_(Attributes.f_22281_) * this.damageMult;
        // The query box spans the segment, grown by 1 block; the exact box test follows.
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, new AABB(start.f_82479_, start.f_82480_, start.f_82481_,
                end.f_82479_, end.f_82480_, end.f_82481_).m_82400_(1.0),
                e -> e.m_6084_() && EsEntityUtil.shouldHarm(player, e))) {
            AABB box = target.m_20191_();
            // Also hits a target whose box holds the owner's eyes.
            if (box.m_82390_(start) || box.m_82371_(start, end).isPresent()) {
                if (this.shouldBypassInvulnerability()) {
                    // Only while bypassing, so the target's hurt cooldown cannot block this hit.
                    target.f_19802_ = 0;
                }
                target.m_6469_(this.m_269291_().m_269075_(player), damage);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the owner's UUID is saved; the Player is found again on the first server tick after
        // loading.
        if (this.ownerId != null) tag.m_128362_(TAG_OWNER, this.ownerId);
        tag.m_128350_(TAG_DAMAGE_MULT, this.damageMult);
        tag.m_128405_(TAG_SPAWNED_TICKS, this.spawnedTicks);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_(TAG_OWNER)) this.ownerId = tag.m_128342_(TAG_OWNER);
        // A missing key reads as 0, for the multiplier and for the tick count alike.
        this.damageMult = tag.m_128457_(TAG_DAMAGE_MULT);
        this.spawnedTicks = tag.m_128451_(TAG_SPAWNED_TICKS);
    }
}
