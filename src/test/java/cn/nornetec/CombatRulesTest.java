/*
 * Drives the mod's combat event rules through a TestHost world. Each test spawns players and
 * skeletons, gives them items, effects or skills, and deals fixed hits. It then checks the health
 * lost, a pet's target or the knockback left. The helpers hurt, with, use and push each turn one
 * rule into a single number. The order of ticks matters: some assertions come only after h.tick
 * has moved the world past a cooldown, a scan interval or an animation end.
 */
package cn.nornetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import cn.nornetec.entity.projectile.BambooPillar;
import cn.nornetec.registry.ModEffects;
import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The damage, retarget and knockback rules of ForgeCommonEvents. */
class CombatRulesTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host and no world
     * is shared between tests.
     */
    private final TestHost h = new TestHost();
    /**
     * Damage sources are built from the host level. Tests pick different source kinds from it
     * because several rules apply to one damage kind only.
     */
    private final DamageSources src = h.level.m_269111_();
    /**
     * Counts the skeletons made by with, so each one lands 3 blocks further along x: the first at
     * x 200, the next at 203.
     */
    private int spawned;

    /** Health the entity loses to one hit. */
    private static float hurt(LivingEntity e, DamageSource s, float amount) {
        // The result is the drop actually applied, not the amount asked for, so multipliers and
        // reductions show directly: a 10 hit with a 0.7 factor returns 7.
        float before = e.m_21223_();
        e.m_6469_(s, amount);
        return before - e.m_21223_();
    }

    /** A fresh skeleton (own spot, no hurt cooldown) given the effect by command. */
    private Skeleton with(MobEffect effect, int amplifier) {
        // Standing at z 200 keeps these targets away from the players near the origin, and the
        // step of 3 in x means two targets never share a spot.
        Skeleton s = h.skeleton(200 + 3 * spawned++, 64, 200);
        s.m_7292_(new MobEffectInstance(effect, 200, amplifier));
        return s;
    }

    private static void use(ServerPlayer p, int times) {
        // No tick passes between these uses. Tests that count uses of GUIYAO_CUNZHENG depend only
        // on the number of calls, not on timing.
        for (int i = 0; i < times; i++) {
            p.useItem(InteractionHand.MAIN_HAND);
        }
    }

    private static double push(LivingEntity e) {
        // Only the first and third velocity components enter the result, so any change in the
        // second component is ignored.
        Vec3 v = e.m_20184_();
        return Math.hypot(v.f_82479_, v.f_82481_);
    }

    @Test
    void playerHurtReductions() {
        ServerPlayer charging = h.player(0, 64, 0);
        TestHost.hold(charging, ModItems.KERES.get());
        use(charging, 1);
        // With Keres in use, a 10 hit costs 6.
        assertEquals(6f, hurt(charging, src.m_269264_(), 10), 1e-4);

        ServerPlayer phantom = h.player(20, 64, 0);
        TestHost.hold(phantom, ModItems.HALIBUT_T1.get());
        h.skill(phantom, false);
        // The non-sneaking skill on HALIBUT_T1 cuts a 10 hit to 7.
        assertEquals(7f, hurt(phantom, src.m_269264_(), 10), 1e-4);

        ServerPlayer vortex = h.player(40, 64, 0);
        TestHost.hold(vortex, ModItems.VORTEX_VANQUISHER.get());
        // VORTEX_VANQUISHER cuts only one damage kind: this source drops 10 to 7, while the source
        // two lines down passes the full 10.
        assertEquals(7f, hurt(vortex, src.m_269425_(), 10), 1e-4);
        ServerPlayer vortex2 = h.player(45, 64, 0);
        TestHost.hold(vortex2, ModItems.VORTEX_VANQUISHER.get());
        assertEquals(10f, hurt(vortex2, src.m_269549_(), 10), 1e-4);

        ServerPlayer capped = h.player(60, 64, 0);
        // Keres is held here but never used, and its hit is checked only after the ticks below.
        TestHost.hold(capped, ModItems.KERES.get());
        ServerPlayer gycz = h.player(80, 64, 0);
        TestHost.hold(gycz, ModItems.GUIYAO_CUNZHENG.get());
        // Six uses bring the item to the state that halves damage: a 10 hit becomes 5.
        use(gycz, 6);
        assertEquals(5f, hurt(gycz, src.m_269264_(), 10), 1e-4);
        // Past half the hurt cooldown; meanwhile the END tick caps Keres's max health to 10.
        h.tick(10);
        // This hit lands after the max-health cap, and the holder loses 8.5 of 10.
        assertEquals(8.5f, hurt(capped, src.m_269264_(), 10), 1e-4);
        // One more use starts a fresh state, and the halving holds again: 5 of 10.
        use(gycz, 1);
        assertEquals(5f, hurt(gycz, src.m_269264_(), 10), 1e-4);
        // Twenty more ticks wait out both the hurt cooldown and the animation started by the last
        // use.
        h.tick(20);
        // Animation 7 has ended; its id is stale.
        assertEquals(10f, hurt(gycz, src.m_269264_(), 10), 1e-4);
    }

    @Test
    void targetEffectsScaleDamage() {
        // PETRIFIED at amplifier 0 raises a 10 hit to 15.
        assertEquals(15f, hurt(with(ModEffects.PETRIFIED.get(), 0), src.m_269264_(), 10), 1e-4);
        // FLAMMABLE at amplifier 1 triples a 2 hit of this kind to 6, but the next source kind
        // stays at 2, so the bonus depends on the damage kind.
        assertEquals(6f, hurt(with(ModEffects.FLAMMABLE.get(), 1), src.m_269549_(), 2), 1e-4);
        assertEquals(2f, hurt(with(ModEffects.FLAMMABLE.get(), 1), src.m_269063_(), 2), 1e-4);
        // BRITTLE doubles a 2 hit of the kind that FLAMMABLE left alone.
        assertEquals(4f, hurt(with(ModEffects.BRITTLE.get(), 0), src.m_269063_(), 2), 1e-4);

        ServerPlayer p = h.player(0, 64, 0);
        Wolf pet = h.pet(p, 2, 64, 0);
        // MARKED at amplifier 2 adds 30% to a hit from the pet: 13 of 10.
        assertEquals(13f, hurt(with(ModEffects.MARKED.get(), 2), src.m_269333_(pet), 10), 1e-4);
        // The same mark does nothing to a bare-handed player's 10 hit. Holding KALEIDOSCOPE makes
        // it 11 on the next line.
        assertEquals(10f, hurt(with(ModEffects.MARKED.get(), 0), src.m_269075_(p), 10), 1e-4);
        TestHost.hold(p, ModItems.KALEIDOSCOPE.get());
        assertEquals(11f, hurt(with(ModEffects.MARKED.get(), 0), src.m_269075_(p), 10), 1e-4);

        // Divine spear on a scorched target (max health 20): a separate 1.4 on-fire hit.
        TestHost.hold(p, ModItems.DIVINE_JUSTICE_SPEAR.get());
        // hurt reads health around a single call, so it captures both the 1 hit and the extra hit
        // made inside that call.
        assertEquals(1f + 1.4f, hurt(with(ModEffects.SCORCH.get(), 0), src.m_269075_(p), 1), 1e-4);
    }

    @Test
    void weaponHits() {
        ServerPlayer keres = h.player(0, 64, 0);
        TestHost.hold(keres, ModItems.KERES.get());
        // The holder is first hurt by 12 because the Keres bonus depends on health already lost.
        hurt(keres, src.m_269264_(), 12);
        // Lost 12 of 20: the 1 hit plus a separate 12 x 1.5 = 18 hit.
        assertEquals(19f, hurt(h.skeleton(0, 64, 2), src.m_269075_(keres), 1), 1e-4);

        ServerPlayer murasama = h.player(20, 64, 0);
        var blade = TestHost.hold(murasama, ModItems.MURASAMA.get());
        hurt(h.skeleton(20, 64, 2), src.m_269075_(murasama), 1);
        // One hit with MURASAMA leaves a count of 1 under the stack's overclock tag.
        assertEquals(1, blade.m_41783_().m_128451_("overclock"));

        ServerPlayer gycz = h.player(40, 64, 0);
        TestHost.hold(gycz, ModItems.GUIYAO_CUNZHENG.get());
        // The holder drops to 15 before hitting for 10. It ends at 16, so the hit healed 1.
        hurt(gycz, src.m_269264_(), 5);
        hurt(h.skeleton(40, 64, 2), src.m_269075_(gycz), 10);
        assertEquals(16f, gycz.m_21223_(), 1e-4);
    }

    @Test
    void seaDomainAndBambooField() {
        ServerPlayer t2 = h.player(0, 64, 0);
        TestHost.hold(t2, ModItems.HALIBUT_T2.get());
        h.skill(t2, true);
        // An enemy inside the domain takes 9 of a 10 hit, a 10% cut.
        assertEquals(9f, hurt(h.skeleton(6, 64, 0), src.m_269264_(), 10), 1e-4); // well inside the radius 10
        // The owner and the owner's pet are not slowed.
        Wolf pet = h.pet(t2, -1, 64, 0);
        assertEquals(10f, hurt(pet, src.m_269264_(), 10), 1e-4);
        assertEquals(10f, hurt(t2, src.m_269264_(), 10), 1e-4);
        // The skeleton at z 30 is outside the radius, so only an owner bonus could change t2's 10
        // hit, and none applies.
        assertEquals(10f, hurt(h.skeleton(0, 64, 30), src.m_269075_(t2), 10), 1e-4);
        // The T2 domain has no owner bonus; the T3 one adds 10% to its owner's hits.
        ServerPlayer t3 = h.player(100, 64, 0);
        TestHost.hold(t3, ModItems.HALIBUT_T3.get());
        h.skill(t3, true);
        // Even outside T3's domain, the owner's hit gains 10%, giving 11.
        assertEquals(11f, hurt(h.skeleton(100, 64, 30), src.m_269075_(t3), 10), 1e-4);
        // Inside the domain, the target's cut and the owner bonus multiply: 10 x 0.85 x 1.1.
        assertEquals(8.5f * 1.1f, hurt(h.skeleton(101, 64, 0), src.m_269075_(t3), 10), 1e-4);

        BambooPillar pillar = ModEntities.BAMBOO_PILLAR.get().m_20615_(h.level);
        h.spawn(pillar, 50, 64, 50);
        // The pillar is ticked once before the skeleton is spawned next to it.
        h.tick(1);
        Skeleton inField = h.skeleton(52, 64, 50);
        // A mob 2 blocks from the pillar takes 8 of a 10 hit.
        assertEquals(8f, hurt(inField, src.m_269264_(), 10), 1e-4);
        // When that same mob attacks a skeleton 20 away, its hit rises to 12, so the field also
        // boosts those standing in it.
        assertEquals(12f, hurt(h.skeleton(50, 64, 70), src.m_269333_(inField), 10), 1e-4);
    }

    @Test
    void petTurnsToNearestMarkedOnTenthTicks() {
        ServerPlayer owner = h.player(0, 64, -3);
        Wolf pet = h.pet(owner, 0, 64, 0);
        // This unmarked skeleton is the nearest one but is never chosen.
        h.skeleton(2, 64, 0);
        Skeleton mid = h.skeleton(5, 64, 0), far = h.skeleton(10, 64, 0), out = h.skeleton(40, 64, 0);
        // Only out is marked, and it stands 40 away: after 10 ticks the pet still has no target.
        out.m_7292_(new MobEffectInstance(ModEffects.MARKED.get(), 200, 0));
        h.tick(10);
        assertNull(pet.m_5448_());
        // These marks land just after a scan, so nothing changes for 9 ticks. The next scan then
        // picks mid at 5 over far at 10.
        far.m_7292_(new MobEffectInstance(ModEffects.MARKED.get(), 200, 0));
        mid.m_7292_(new MobEffectInstance(ModEffects.MARKED.get(), 200, 0));
        h.tick(9);
        assertNull(pet.m_5448_());
        h.tick(1);
        assertSame(mid, pet.m_5448_());
    }

    @Test
    void knockbackRules() {
        ServerPlayer vortex = h.player(0, 64, 0), bare = h.player(10, 64, 0);
        TestHost.hold(vortex, ModItems.VORTEX_VANQUISHER.get());
        TestHost.hold(bare, ModItems.VORTEX_VANQUISHER.get());
        // Both players hold the vortex item, but only vortex gets this effect. Its push stays 0
        // while bare's is 0.4.
        vortex.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 0));
        Skeleton s = h.skeleton(5, 64, 0);
        // A 1-damage hit from a mob source gives each player knockback.
        vortex.m_6469_(src.m_269333_(s), 1);
        bare.m_6469_(src.m_269333_(s), 1);
        assertEquals(0, push(vortex), 1e-6);
        assertEquals(0.4, push(bare), 1e-6);

        ServerPlayer gycz = h.player(20, 64, 0);
        TestHost.hold(gycz, ModItems.GUIYAO_CUNZHENG.get());
        Skeleton a = h.skeleton(20, 64, 2), b = h.skeleton(22, 64, 2), c = h.skeleton(24, 64, 2);
        // a is hit before any use, b after one use, and c after six in total. Only b gets the
        // reduced push of 0.1, so that state ends within the five later uses.
        gycz.m_5706_(a);
        use(gycz, 1);
        gycz.m_5706_(b);
        use(gycz, 5);
        gycz.m_5706_(c);
        assertEquals(0.4, push(a), 1e-6);
        assertEquals(0.1, push(b), 1e-6);
        assertEquals(0.4, push(c), 1e-6);
    }
}
