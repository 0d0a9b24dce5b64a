package cn.nornetec.entity.attack;

import cn.nornetec.item.combat.EsMathUtil;
import cn.nornetec.registry.ModEntities;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Whip variant with a lifespan of 10 and a reach 4 beyond the interaction range. On the client,
 * each tick drains the queued tip positions and spawns a vanilla particle at each one, with evenly
 * spaced fillers between consecutive points, so the tip leaves an unbroken trail.
 */
public class LeatherWhip extends Whip {
    /**
     * Each tip position is polled and removed during the client tick, so no position is drawn
     * twice.
     */
    public final ConcurrentLinkedQueue<Vec3> tipPositions = new ConcurrentLinkedQueue<>();
    /**
     * Previous accepted point, carried across ticks so that the first point of a tick is still
     * bridged to the last point of the tick before.
     */
    private Vec3 lastParticlePos;
    public float lastParticleTick = 0.0f;

    public LeatherWhip(EntityType<? extends LeatherWhip> entityType, Level level) {
        super(entityType, level);
    }

    public LeatherWhip(Level level, Player player, @Nullable ItemStack itemStack, float damageMult) {
        super(ModEntities.LEATHER_WHIP.get(), level, player, itemStack, damageMult);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            Vec3 trailPos;
            while ((trailPos = this.tipPositions.poll()) != null) {
                // 400 is 20 blocks squared; points farther from the whip are skipped and do not
                // update lastParticlePos.
                if(this.m_20238_(trailPos) < 400){
                    // Early ticks draw nothing, but the point is still recorded below as the start
                    // of the next gap.
                    if(this.getSpawnedTicks() > 1) {
                        this.m_9236_().m_7106_(ParticleTypes.f_123797_, trailPos.f_82479_, trailPos.f_82480_, trailPos.f_82481_, (this.f_19796_.m_188500_() - 0.5) * 0.2, 0, (this.f_19796_.m_188500_() - 0.5) * 0.2);
                        if(lastParticlePos != null){
                            // One filler per 0.4 blocks; for example, a 1.3 block gap gives 3
                            // fillers at 1/4, 1/2 and 3/4.
                            int additionalParticles = (int) (lastParticlePos.m_82554_(trailPos)/0.4);
                            // Gaps of 8 blocks or more would need 20 or more fillers and get none.
                            if(additionalParticles>0&&additionalParticles<20){
                                for(int i=0;i<additionalParticles;i++){
                                    Vec3 addParPos = EsMathUtil.lerpVec((float) (i+1)/(additionalParticles+1),lastParticlePos,trailPos);
                                    this.m_9236_().m_7106_(ParticleTypes.f_123797_, addParPos.f_82479_, addParPos.f_82480_, addParPos.f_82481_, (this.f_19796_.m_188500_() - 0.5) * 0.2, 0, (this.f_19796_.m_188500_() - 0.5) * 0.2);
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
        // The reach is the interaction range plus 4, much shorter than Kaleidoscope's plus 12.
        return interactionRange + 4.0F;
    }

}
