package cn.nornetec;

import static org.junit.jupiter.api.Assertions.*;

import cn.nornetec.entity.attack.HalibutCompanionFish;
import cn.nornetec.entity.attack.HalibutFishSwarm;
import cn.nornetec.entity.attack.SeaDomain;
import cn.nornetec.entity.projectile.HalibutArrow;
import cn.nornetec.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class HalibutBowTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /** Holds use on the bow for the given ticks with a skeleton 6 ahead; the draw ticks that shot. */
    private static List<Integer> draw(TestHost h, double x, ItemStack bow, int ticks, float hit) {
        ServerPlayer p = h.player(x, 64, 0);
        Skeleton target = h.skeleton(x, 64, 6);
        p.m_21008_(MAIN, bow);
        p.useItem(MAIN);
        List<Integer> shots = new ArrayList<>();
        boolean hurt = false;
        for (int t = 0; t < ticks; t++) {
            // Each shot adds one damage to the bow, so a rise in damage marks the tick of a shot.
            int used = bow.m_41773_();
            h.tick(1);
            if (bow.m_41773_() > used) {
                shots.add(t);
            }
            if (!hurt && (hurt = target.m_21223_() < 20)) { // the first hit, before any companion fish shoot
                assertEquals(20 - hit, target.m_21223_(), 1e-4);
            }
        }
        assertTrue(hurt);
        // Releases the bow so the next draw starts clean.
        p.m_21253_();
        return shots;
    }

    private static ItemStack bow(Item item, int power, int quickCharge) {
        ItemStack stack = new ItemStack(item);
        stack.m_41663_(Enchantments.f_44988_, power);
        stack.m_41663_(Enchantments.f_44960_, quickCharge);
        return stack;
    }

    @Test
    void bowFiresAtOnceThenEveryIntervalAndReleaseCoolsDown() {
        TestHost h = new TestHost();
        // Base bow: 20 ticks less 1 for Quick Charge I, 4 + 0.5 x Power II = 5 a hit; T2: 18 ticks, 5.5 a hit.
        assertEquals(List.of(1, 20, 39), draw(h, 0, bow(ModItems.HALIBUT.get(), 2, 1), 42, 5));
        assertEquals(List.of(1, 19, 37), draw(h, 20, bow(ModItems.HALIBUT_T2.get(), 0, 0), 40, 5.5f));
        // T3: 16 ticks, 6 a hit; Quick Charge V takes off at most 4 ticks.
        assertEquals(List.of(1, 13, 25), draw(h, 40, bow(ModItems.HALIBUT_T3.get(), 0, 5), 28, 6));

        ServerPlayer p = h.player(60, 64, 0);
        TestHost.hold(p, ModItems.HALIBUT.get());
        p.useItem(MAIN);
        // The cooldown counts from the release. After 19 ticks it is one tick short of 20.
        h.tick(3);
        p.m_21253_();
        h.tick(19);
        p.useItem(MAIN);
        assertFalse(p.m_6117_(), "still in the 20-tick cooldown");
        h.tick(1);
        p.useItem(MAIN);
        assertTrue(p.m_6117_());

        // A draw ended by a hotbar switch (no release) leaves no stale shot tick: the next draw
        // fires at once. A bow one use from its maximum breaks on its next shot and is used up.
        ServerPlayer q = h.player(80, 64, 0);
        ItemStack worn = TestHost.hold(q, ModItems.HALIBUT.get());
        q.useItem(MAIN);
        h.tick(3);
        // Emptying the hand ends the draw with no release.
        q.m_21008_(MAIN, ItemStack.f_41583_);
        h.tick(1);
        q.m_21008_(MAIN, worn);
        q.useItem(MAIN);
        h.tick(2);
        // One damage from the first draw's shot and one from the second draw's shot at once.
        assertEquals(2, worn.m_41773_());
        // One use short of breaking; the next shot uses it up.
        worn.m_41721_(worn.m_41776_() - 1);
        h.tick(20);
        assertTrue(q.m_21205_().m_41619_());
    }

    @Test
    void skillKeyCastsFishPhantomOrSeaDomain() {
        TestHost h = new TestHost();
        h.tick(5);
        ServerPlayer p = h.player(0, 64, 0);
        Skeleton skeleton = h.skeleton(0, 64, 2.5), outside = h.skeleton(4, 64, 0);
        TestHost.hold(p, ModItems.HALIBUT_T1.get()).m_41663_(Enchantments.f_44988_, 2);
        // Without a trigger, and with the sea-domain trigger on a T1 bow, the bow just draws.
        p.useItem(MAIN);
        assertTrue(p.m_6117_());
        p.m_5810_();
        h.skill(p, true);
        assertTrue(p.m_6117_());
        p.m_5810_();
        assertTrue(h.all(HalibutFishSwarm.class).isEmpty());

        // Cast time is the base for the 40-tick phantom end and the 160-tick cooldown checks.
        long cast = h.level.m_46467_();
        h.skill(p, false);
        assertFalse(p.m_6117_());
        assertEquals(1, h.all(HalibutFishSwarm.class).size());
        // The phantom raises movement speed from 0.1 to 0.13, 30% more.
        assertEquals(0.13, p.m_21133_(Attributes.f_22279_), 1e-6);
        assertEquals(cast + 40, p.getPersistentData().m_128451_("halibut_phantom_until"));
        // The swarm hits 42 ticks after the cast: nothing at 41. Then 20 - 6 x 3 = 2.
        h.tick(41);
        assertEquals(20, skeleton.m_21223_(), 1e-4);
        h.tick(1);
        // (5 + 0.5 x Power II) x 3 in the 6-block cube; the phantom's speed bonus ends.
        assertEquals(2, skeleton.m_21223_(), 1e-4);
        assertEquals(20, outside.m_21223_(), 1e-4);
        assertEquals(0.1, p.m_21133_(Attributes.f_22279_), 1e-6);
        assertFalse(p.getPersistentData().m_128441_("halibut_phantom_until"));
        // Brings game time to cast + 159, one tick inside the cooldown.
        h.tick((int) (cast + 159 - h.level.m_46467_()));
        int swarms = h.all(HalibutFishSwarm.class).size();
        h.skill(p, false);
        assertEquals(swarms, h.all(HalibutFishSwarm.class).size(), "160-tick cooldown");
        h.tick(1);
        h.skill(p, false);
        assertEquals(swarms + 1, h.all(HalibutFishSwarm.class).size());

        // Sneaking: the sea domain of each tier (own player, so the shared cooldown is fresh).
        Object[][] tiers = {{ModItems.HALIBUT_T2.get(), 10f, .1f, 0f, 200},
                {ModItems.HALIBUT_T3.get(), 15f, .15f, .1f, 240}, {ModItems.HALIBUT_T4.get(), 20f, .2f, .15f, 300}};
        ServerPlayer caster = null;
        for (Object[] tier : tiers) {
            // A fresh player for each tier, so no earlier cast's cooldown blocks it.
            caster = h.player(100, 64, 0);
            TestHost.hold(caster, (Item) tier[0]);
            cast = h.level.m_46467_();
            h.skill(caster, true);
            SeaDomain domain = h.all(SeaDomain.class).get(0);
            assertEquals(caster, domain.getOwner());
            assertEquals((float) tier[1], domain.getRadius(), 1e-6);
            assertEquals((float) tier[2], domain.getSlowPercent(), 1e-6);
            assertEquals((float) tier[3], domain.getPlayerBonus(), 1e-6);
            // A recast while the domain lasts adds no second domain. The domain is gone one tick
            // after its lifetime.
            h.tick((int) tier[4]);
            h.skill(caster, true);
            assertEquals(List.of(domain), h.all(SeaDomain.class));
            h.tick(1);
            assertTrue(h.all(SeaDomain.class).isEmpty());
        }
        // The 600-tick cooldown counts from the T4 cast, the last in the loop.
        h.tick((int) (cast + 599 - h.level.m_46467_()));
        h.skill(caster, true);
        assertTrue(h.all(SeaDomain.class).isEmpty(), "600-tick cooldown");
        h.tick(1);
        h.skill(caster, true);
        assertEquals(1, h.all(SeaDomain.class).size());
    }

    /** Ticks until the skeleton's health drops (at most 100); the tick count and the drop. */
    private static float[] nextHit(TestHost h, Skeleton target) {
        float health = target.m_21223_();
        for (int t = 1; t <= 100; t++) {
            h.tick(1);
            if (target.m_21223_() < health) {
                return new float[] {t, health - target.m_21223_()};
            }
        }
        return new float[] {-1, 0};
    }

    @Test
    void companionFishShootTheLastAttackedTarget() {
        // Per tier: a volley of both fish, then the left fish's next shot: its interval (48, 28, 20)
        // of cooldown, then the next 10-tick target scan and the 9-tick draw.
        float[][] expected = {{6, 60, 3}, {10.5f, 40, 5.25f}, {12, 30, 6}};
        int i = 0;
        for (var bow : List.of(ModItems.HALIBUT_T3, ModItems.HALIBUT_T4, ModItems.HALIBUT_T5)) {
            TestHost h = new TestHost();
            ServerPlayer p = h.player(0, 64, 0);
            Skeleton near = h.skeleton(0, 64, 10);
            Skeleton far = h.skeleton(0, 64, 19);
            TestHost.hold(p, bow.get());
            h.tick(1);
            List<HalibutCompanionFish> fish = h.all(HalibutCompanionFish.class);
            // Exactly one fish per side, -1 and 1.
            assertEquals(List.of(-1, 1), fish.stream().map(HalibutCompanionFish::getSide).sorted().toList());
            // Only the player's own hit lands (20 to 19); the fish do not shoot a target at 19.
            p.m_5706_(far);
            h.tick(60);
            assertEquals(19, far.m_21223_(), 1e-4, "beyond 18: no shots");
            p.m_5706_(near);
            assertEquals(expected[i][0], nextHit(h, near)[1], 1e-4);
            assertArrayEquals(new float[] {expected[i][1], expected[i][2]}, nextHit(h, near), 1e-4f);
            // Emptying the hand removes the fish within one tick.
            p.m_21008_(MAIN, ItemStack.f_41583_);
            h.tick(1);
            assertTrue(h.all(HalibutCompanionFish.class).isEmpty());
            i++;
        }
    }

    @Test
    void t4LaserPiercesAsManyAsItsPiercingLevel() {
        TestHost h = new TestHost();
        h.skeleton(0, 64, 4);
        Skeleton after = h.skeleton(0, 64, 8);
        ItemStack t4 = bow(ModItems.HALIBUT_T4.get(), 2, 0);
        t4.m_41663_(Enchantments.f_44961_, 1);
        // 14 ticks apart, 7 + 0.5 x Power II through the first (Piercing I), gone at the second (z 6).
        assertEquals(List.of(1, 15), draw(h, 0, t4, 17, 8));
        assertEquals(20, after.m_21223_(), 1e-4);
    }

    @Test
    void halibutArrowHoversThenHomesOnTheNearestHarmable() {
        TestHost h = new TestHost();
        ServerPlayer p = h.player(0, 64, 0);
        Wolf pet = h.pet(p, 2, 64, 0);
        Skeleton nearest = h.skeleton(8, 64, 0);
        Skeleton other = h.skeleton(0, 64, 12);
        // Nothing in the mod makes a delayed or critical arrow, so its own API sets them.
        HalibutArrow arrow = new HalibutArrow(h.level, p, ItemStack.f_41583_);
        // Damage 4 on a critical arrow. The skeleton's loss of 6 below is what this gives.
        arrow.m_36781_(4);
        arrow.m_36762_(true);
        arrow.setDelayTicks(5);
        arrow.setHoming(true);
        h.spawn(arrow, 0, 66, 0);
        h.tick(5);
        // For its delay the arrow stays exactly where it was spawned.
        assertEquals(0, arrow.m_20182_().m_82554_(new Vec3(0, 66, 0)), 1e-9);
        h.tick(5);
        // The pet at 2 is nearer but is the shooter's own, so the arrow passes it by. The skeleton
        // at 8 beats the one at 12.
        assertEquals(14, nearest.m_21223_(), 1e-4);
        assertTrue(arrow.m_213877_());
        assertEquals(20, other.m_21223_(), 1e-4);
        assertEquals(pet.m_21233_(), pet.m_21223_(), 1e-4);
    }
}
