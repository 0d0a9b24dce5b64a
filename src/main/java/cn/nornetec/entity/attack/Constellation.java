/*
 * Constellation is a Whip whose overriding update method first runs the Whip behaviour and then,
 * only when the level's f_46443_ flag is set, empties tipPositions. It draws f_175830_ particles
 * at each queued point and evenly spaced filler particles between consecutive points. It also
 * fixes the lifespan at 10 and extends the whip range by 10.
 */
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

public class Constellation extends Whip {

    /**
     * 到这个点时会生成粒子，这里用来给繁星模拟尾部轨迹
     */
    public final ConcurrentLinkedQueue<Vec3> tipPositions = new ConcurrentLinkedQueue<>();

    /**
     * Last queued point that passed the m_20238_ check, and the start of the next filler run. It
     * stays null until the first such point, so that point gets no filler.
     */
    private Vec3 lastParticlePos;
    public float lastParticleTick = 0F;

    public Constellation(EntityType<? extends Constellation> entityType, Level level) {
        super(entityType, level);
    }

    public Constellation(Level world, Player player, @Nullable ItemStack stack, float damageMult) {
        super(ModEntities.CONSTELLATION.get(), world, player, stack, damageMult);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            Vec3 pos;
            // Each call empties the whole queue. Points failing the m_20238_ test are dropped and
            // never become lastParticlePos.
            while ((pos = tipPositions.poll()) != null) {
                if (this.m_20238_(pos) < 400) {
                    if (this.getSpawnedTicks() > 1) {
                        // 尖端位置粒子
                        this.m_9236_().m_7106_(ParticleTypes.f_175830_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                                (this.f_19796_.m_188500_() - 0.5D) * 0.2D, 0, (this.f_19796_.m_188500_() - 0.5D) * 0.2D);
                        // 对密集轨迹的补充，避免出现空档
                        if (lastParticlePos != null) {
                            // The count is the m_82554_ result divided by 0.4 and truncated, so
                            // 1.3 gives 3. A count of 0, or of 20 or more, skips filler entirely,
                            // so long jumps get only the tip particle.
                            int particleNum = (int) (lastParticlePos.m_82554_(pos) / .4);
                            if (particleNum > 0 && particleNum < 20) {
                                // Fractions (i+1)/(n+1) leave out both ends, which get tip
                                // particles of their own. With n = 3 they are 0.25, 0.5 and 0.75.
                                for (int i = 0; i < particleNum; i++) {
                                    // 按编号平均取即可
                                    Vec3 pos1 = EsMathUtil.lerpVec(((float) (i + 1)) / (particleNum + 1), lastParticlePos, pos);
                                    this.m_9236_().m_7106_(ParticleTypes.f_175830_, pos1.f_82479_, pos1.f_82480_, pos1.f_82481_,
                                            (this.f_19796_.m_188500_() - 0.5D) * 0.2D, 0, (this.f_19796_.m_188500_() - 0.5D) * 0.2D);
                                }
                            }
                        }
                    }
                    lastParticlePos = pos;
                }
            }
        }
    }

    @Override
    public int getLifespan() {
        return 10;
    }

    /**
     * Adds a flat 10 to whatever range the caller passes, so 4.5 becomes 14.5.
     */
    @Override
    public float getWhipRange(float interactionRange) {
        return interactionRange + 10;
    }
}
