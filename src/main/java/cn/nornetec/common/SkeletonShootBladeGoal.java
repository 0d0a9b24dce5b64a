/*
 * Drives a mob holding the shattered sword: it chases or faces its target, readies a throw, then
 * launches a ThrownShatteredBlade built from the held stack. The sword's blade flag is set while
 * it readies and cleared on the throw. seeTime tracks how long sight has been held or lost, and
 * attackTime spaces throws.
 */
package cn.nornetec.common;

import cn.nornetec.entity.projectile.ThrownShatteredBlade;
import cn.nornetec.item.combat.ShatteredSwordItem;
import cn.nornetec.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 持碎剑生物的投掷 AI：
 * 冷却结束后进入准备状态，准备满 20 tick 且能看见目标时掷出剑刃，之后冷却 15 tick。
 */
public class SkeletonShootBladeGoal extends Goal {

    private final Mob mob;
    /**
     * Positive values count ticks with sight, negative values count ticks without.
     */
    private int seeTime;
    /**
     * -1 makes the first decrement reach -2, so preparation starts on the first tick.
     */
    private int attackTime = -1;
    private int usingSwordTicks;
    private boolean usingSword;

    public SkeletonShootBladeGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return this.mob.m_5448_() != null && isHoldingShatteredSword();
    }

    @Override
    public boolean m_8045_() {
        // The goal keeps running while it could start or navigation is unfinished, but never
        // without the sword.
        return (this.m_8036_() || !this.mob.m_21573_().m_26571_())
                && isHoldingShatteredSword();
    }

    private boolean isHoldingShatteredSword() {
        return this.mob.m_21205_().m_150930_(ModItems.SHATTERED_SWORD.get());
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        this.mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.mob.m_21561_(false);
        this.seeTime = 0;
        // Everything returns to its initial values, so a restart begins preparing at once.
        this.attackTime = -1;
        this.usingSword = false;
        this.usingSwordTicks = 0;
    }

    @Override
    public boolean m_183429_() {
        // Returning true has the goal updated every tick, which the tick counters rely on.
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }
        double dist = this.mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        boolean hasLineOfSight = this.mob.m_21574_().m_148306_(target);
        // The counter restarts at zero whenever sight changes. For example, losing sight after 10
        // seen ticks gives -1 next.
        if (hasLineOfSight != this.seeTime > 0) {
            this.seeTime = 0;
        }
        this.seeTime = hasLineOfSight ? this.seeTime + 1 : this.seeTime - 1;

        // Below 36 the mob chases; otherwise it stops and only turns toward the target.
        if (dist < 36.0D) {
            this.mob.m_21573_().m_5624_(target, 1.0D);
        } else {
            this.mob.m_21573_().m_26573_();
            this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        if (this.usingSword) {
            this.usingSwordTicks++;
            // 准备满 20 tick 且能看见目标时掷出
            if (this.usingSwordTicks >= 20 && hasLineOfSight) {
                // The throw needs sight when it fires; without it, preparation keeps counting past
                // 20.
                this.usingSword = false;
                this.usingSwordTicks = 0;
                this.mob.m_6674_(InteractionHand.MAIN_HAND);
                ThrownShatteredBlade blade = new ThrownShatteredBlade(this.mob.m_9236_(), this.mob, this.mob.m_21205_());
                blade.m_37251_(this.mob, this.mob.m_146909_(), this.mob.m_146908_(), 0.0F, 2.5F, 1.0F);
                this.mob.m_9236_().m_7967_(blade);
                this.mob.m_9236_().m_247517_(null, blade.m_20183_(),
                        SoundEvents.f_12520_, SoundSource.HOSTILE);
                ShatteredSwordItem.setHasBlade(this.mob.m_21205_(), false);
                // The else branch decrements this each tick, so the next preparation starts about
                // 15 ticks after a throw.
                this.attackTime = 15;
            }
        } else if (--this.attackTime <= 0 && this.seeTime >= -60) {
            // 冷却结束且丢失视线不超过 3 秒 → 进入准备状态
            this.usingSword = true;
            // Preparation starts only while seeTime is at least -60, so after 61 ticks without
            // sight the mob stops readying.
            this.usingSwordTicks = 0;
            ShatteredSwordItem.setHasBlade(this.mob.m_21205_(), true);
        }
    }
}
