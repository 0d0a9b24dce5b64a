/*
 * Whip variant with a lifespan of 10 and a reach 12 beyond the interaction range. On the client,
 * each tick drains the queued tip positions and spawns the mod's kaleidoscope trail particle at
 * each one. It also spreads filler particles along the gap from the previous point, so a fast tip
 * leaves a continuous line.
 */
package cn.nornetec.entity.attack;

import cn.nornetec.item.combat.EsMathUtil;
import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModParticles;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Kaleidoscope extends Whip {
    /**
     * Points are polled and removed during the client tick, so each queued position is drawn at
     * most once.
     */
    public final ConcurrentLinkedQueue<Vec3> tipPositions = new ConcurrentLinkedQueue<>();
    /**
     * Last accepted trail point, kept across ticks so that filler particles can bridge from the
     * final point of the previous tick.
     */
    private Vec3 lastParticlePos;
    public float lastParticleTick = 0.0f;

    public Kaleidoscope(EntityType<? extends Kaleidoscope> entityType, Level level) {
        super(entityType, level);
    }

    public Kaleidoscope(Level level, Player player, @Nullable ItemStack itemStack, float damageMult) {
        super(ModEntities.KALEIDOSCOPE.get(), level, player, itemStack, damageMult);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            Vec3 trailPos;
            while ((trailPos = this.tipPositions.poll()) != null) {
                // A squared distance under 625 keeps points within 25 blocks; farther points are
                // dropped and do not update lastParticlePos.
                if(this.m_20238_(trailPos) < 625){
                    // For the first ticks no particles spawn, but the point still becomes
                    // lastParticlePos below, so later fillers start from it.
                    if(this.getSpawnedTicks() > 1) {
                        SimpleParticleType p = ModParticles.KALEIDOSCOPE_TRAIL.get();
                        this.m_9236_().m_7106_(p, trailPos.f_82479_, trailPos.f_82480_, trailPos.f_82481_, (this.f_19796_.m_188500_() - 0.5) * 0.2, 0, (this.f_19796_.m_188500_() - 0.5) * 0.2);
                        if(lastParticlePos != null){
                            // The gap is divided by 0.4 and truncated; for example, a 2.0 block
                            // gap gives 5 fillers placed at 1/6 through 5/6 of the way.
                            int additionalParticles = (int) (lastParticlePos.m_82554_(trailPos)/0.4);
                            // Gaps under 0.4 blocks get no fillers, and neither do gaps of 8
                            // blocks or more (20 × 0.4), so large jumps are left unbridged.
                            if(additionalParticles>0&&additionalParticles<20){
                                for(int i=0;i<additionalParticles;i++){
                                    Vec3 addParPos = EsMathUtil.lerpVec((float) (i+1)/(additionalParticles+1),lastParticlePos,trailPos);
                                    this.m_9236_().m_7106_(p, addParPos.f_82479_, addParPos.f_82480_, addParPos.f_82481_, (this.f_19796_.m_188500_() - 0.5) * 0.2, 0, (this.f_19796_.m_188500_() - 0.5) * 0.2);
                                }
                            }
                        }
                    }
                    lastParticlePos = trailPos;
                }
            }
        }
    }

    @Override
    public int getLifespan() {
        return 10;
    }


    @Override
    public float getWhipRange(float interactionRange) {
        // The reach is the given interaction range plus 12, against plus 4 for LeatherWhip.
        return interactionRange + 12.0F;
    }

}
