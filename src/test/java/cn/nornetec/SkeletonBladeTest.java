/*
 * Checks the shattered-sword skeletons. A seeded spawn roll on the level's random decides whether
 * a skeleton spawns holding the sword. An armed skeleton whose target is in sight sets the sword's
 * has_blade flag, then throws the blade as a projectile, which clears the flag. On death, the
 * skeleton's own random decides whether the sword drops. Seeds are set just before each spawn or
 * hurt so each roll is fixed.
 */
package cn.nornetec;

import static org.junit.jupiter.api.Assertions.*;

import cn.nornetec.common.SkeletonShootBladeGoal;
import cn.nornetec.entity.projectile.ThrownShatteredBlade;
import cn.nornetec.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class SkeletonBladeTest {
    // First float of java.util.Random: seed 4096 gives 0.098 (< 0.1), seed 0 gives 0.731.
    static final long LOW = 4096, HIGH = 0;

    TestHost h = new TestHost();

    /**
     * Reseeding right before each spawn makes every call produce an armed skeleton.
     */
    Skeleton armed(double x) {
        h.level.f_46441_.m_188584_(LOW);
        return h.skeleton(x, 64, 8);
    }

    @Test
    void lowSpawnRollArmsSkeletonThatThrowsTheBladeAfter20TicksInSight() {
        h.level.f_46441_.m_188584_(HIGH);
        assertTrue(h.skeleton(-20, 64, 8).m_21205_().m_41619_());
        Skeleton s = armed(0);
        ItemStack sword = s.m_21205_();
        assertTrue(sword.m_150930_(ModItems.SHATTERED_SWORD.get()));
        // With this slot's drop chance at 0, any sword drop must come from the mod's own roll.
        assertEquals(0f, s.m_21519_(EquipmentSlot.MAINHAND));
        // A second skeleton whose target stands behind a wall prepares but never throws.
        Skeleton walled = armed(20);
        // The block sits at eye height between the walled skeleton at z 8 and its player at z 0.
        h.level.m_46597_(new BlockPos(20, 65, 4), Blocks.f_50493_.m_49966_());
        ServerPlayer p = h.player(0, 64, 0);
        s.m_6710_(p);
        walled.m_6710_(h.player(20, 64, 0));

        // After 20 ticks the blade is readied (has_blade set) but not yet thrown; the throw comes
        // on tick 21.
        h.tick(20);
        assertTrue(sword.m_41783_().m_128471_("has_blade"));
        assertEquals(0, h.all(ThrownShatteredBlade.class).size());
        h.tick(1);
        assertEquals(1, h.all(ThrownShatteredBlade.class).size());
        assertFalse(sword.m_41783_().m_128471_("has_blade"));
        h.tick(10);
        assertEquals(15f, p.m_21223_(), 1e-4); // the sword's 5 attack damage
        // The blade is gone once it has hit.
        assertEquals(0, h.all(ThrownShatteredBlade.class).size());
        // The skeleton has exactly one blade goal, not a duplicate.
        assertEquals(1, s.f_21345_.m_148105_().stream()
                .filter(g -> g.m_26015_() instanceof SkeletonShootBladeGoal).count());
        assertTrue(walled.m_21205_().m_41783_().m_128471_("has_blade"));
    }

    @Test
    void lowRollOfTheSkeletonsRandomOnDeathDropsTheSword() {
        ServerPlayer p = h.player(0, 64, 0);
        // Both skeletons are armed; only their own randoms, seeded next, differ.
        Skeleton lucky = armed(0), unlucky = armed(20);
        lucky.m_217043_().m_188584_(LOW);
        unlucky.m_217043_().m_188584_(HIGH);
        lucky.m_6469_(h.level.m_269111_().m_269075_(p), 100f);
        unlucky.m_6469_(h.level.m_269111_().m_269075_(p), 100f);
        List<ItemEntity> drops = h.all(ItemEntity.class);
        // Only the low-rolling skeleton drops anything, and its drop lands at x 0, where it stood.
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).m_32055_().m_150930_(ModItems.SHATTERED_SWORD.get()));
        assertEquals(0, drops.get(0).m_20185_(), 1e-4);
    }
}
