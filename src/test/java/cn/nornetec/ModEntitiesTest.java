/*
 * Spawns the mod's attack entities directly in a TestHost world and follows each one tick by tick.
 * It asserts health lost, positions, display counts and the tick on which the entity is removed.
 * The helpers place blocks for terrain, set base attributes, read health lost, and compare a
 * position on three axes. Most tests pair a target within reach with one just outside, plus the
 * owner or a pet, so the area rule and the ally rule are checked together. Exact tick counts
 * matter: each assertion sits just before or after a pulse, a wave or a removal.
 */
package cn.nornetec;

import static org.junit.jupiter.api.Assertions.*;

import cn.nornetec.entity.attack.PermafrostCloud;
import cn.nornetec.entity.attack.SeaDomain;
import cn.nornetec.entity.projectile.EnhancedBreezeRoarSlash;
import cn.nornetec.entity.projectile.EnhancedBreezeSlash;
import cn.nornetec.entity.projectile.GeoPillarEntity;
import cn.nornetec.entity.projectile.GhostClawProjectile;
import cn.nornetec.entity.projectile.MeteorEntity;
import cn.nornetec.registry.ModEffects;
import cn.nornetec.registry.ModEnchantments;
import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModItems;


import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ModEntitiesTest {
    /**
     * A field initializer, so each test method gets a fresh world.
     */
    TestHost h = new TestHost();

    void dirt(int x, int y, int z) {
        // Sets one position to the block's default state. The tests use it to build floors and
        // walls.
        h.level.m_46597_(new BlockPos(x, y, z), Blocks.f_50493_.m_49966_());
    }

    /** What /attribute ... base set gives the player. */
    static void base(ServerPlayer p, Attribute a, double v) {
        p.m_21051_(a).m_22100_(v);
    }

    float lost(Skeleton s) {
        // Max health minus current health, so the result stays right after a max-health change,
        // such as the 40 set on one skeleton below.
        return s.m_21233_() - s.m_21223_();
    }

    static void at(Entity e, double x, double y, double z) {
        assertEquals(x, e.m_20185_(), 1e-6);
        assertEquals(y, e.m_20186_(), 1e-6);
        assertEquals(z, e.m_20189_(), 1e-6);
    }

    @Test
    void permafrostCloudPulsesFourOnNonAlliesAndFreezesUntilItsTimeOrKillDamage() {
        ServerPlayer p = h.player(0, 64, 0);
        Wolf wolf = h.pet(p, 1, 64, 0);
        // in is 1 block from the cloud and out is 4 away. p and the wolf are also close and must
        // be spared.
        Skeleton in = h.skeleton(0, 64, 1), out = h.skeleton(0, 64, 4);
        PermafrostCloud cloud = h.spawn(new PermafrostCloud(ModEntities.PERMAFROST_CLOUD.get(), h.level), 0, 64, 0);
        // The owner is set before the first tick, so the first pulse already skips the owner's
        // side.
        cloud.setOwner(p);
        h.tick(1);
        // Pulses come 10 ticks apart: 4 lost on the first tick, still 4 after nine more, and 8 on
        // the eleventh.
        assertEquals(4f, lost(in), 1e-4);
        assertEquals(8, in.m_146888_());
        h.tick(9);
        assertEquals(4f, lost(in), 1e-4);
        h.tick(1);
        assertEquals(8f, lost(in), 1e-4);
        assertEquals(0f, lost(out), 1e-4);
        assertEquals(20f, p.m_21223_(), 1e-4);
        assertEquals(wolf.m_21233_(), wolf.m_21223_(), 1e-4);
        // The cloud is still present after 199 ticks and removed on the 200th.
        h.tick(189);
        assertFalse(cloud.m_213877_());
        h.tick(1);
        assertTrue(cloud.m_213877_());

        PermafrostCloud other = h.spawn(new PermafrostCloud(ModEntities.PERMAFROST_CLOUD.get(), h.level), 50, 64, 0);
        // An ordinary 100 damage is refused and leaves the cloud in place. Only the kill damage
        // type below, built from a resource key with null entities, removes it.
        assertFalse(other.m_6469_(h.level.m_269111_().m_269425_(), 100f));
        assertFalse(other.m_213877_());
        ResourceKey<net.minecraft.world.damagesource.DamageType> kill =
                ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("generic_kill"));
        assertTrue(other.m_6469_(new DamageSource(kill, null, null), 1f));
        assertTrue(other.m_213877_());
    }

    /** The sneaking skill key with the T2 bow, then a right click: the mod's own way to make a sea domain. */
    SeaDomain castDomain(ServerPlayer p) {
        // The last domain in the list is taken as the one just cast, because domains cast by other
        // players may still exist.
        TestHost.hold(p, ModItems.HALIBUT_T2.get());
        h.skill(p, true);
        List<SeaDomain> domains = h.all(SeaDomain.class);
        return domains.get(domains.size() - 1);
    }

    @Test
    void seaDomainSlowsNonAlliesInItsRadiusFollowsOwnerAndEnds() {
        h.tick(5);
        ServerPlayer p = h.player(0, 64, 0);
        SeaDomain domain = castDomain(p);
        // near is 6 away. corner, at 8 and 8, is about 11.3 away, beyond the T2 radius of 10.
        Skeleton near = h.skeleton(6, 64, 0), corner = h.skeleton(8, 64, 8);
        Wolf wolf = h.pet(p, 0, 64, 3);
        h.tick(1);
        assertTrue(near.m_21023_(MobEffects.f_19597_));
        assertFalse(corner.m_21023_(MobEffects.f_19597_)); // inside the box, outside the sphere
        assertFalse(wolf.m_21023_(MobEffects.f_19597_));
        assertFalse(p.m_21023_(MobEffects.f_19597_));
        // Moving the owner moves the domain: on the next tick it sits at the owner's spot, one
        // block up.
        p.m_6034_(3, 64, 4);
        h.tick(1);
        at(domain, 3, 65, 4);
        // Counted from the cast, the domain is still present after 200 ticks and gone after the
        // 201st.
        h.tick(198);
        assertFalse(domain.m_213877_());
        h.tick(1);
        assertTrue(domain.m_213877_());

        ServerPlayer q = h.player(100, 64, 0);
        SeaDomain second = castDomain(q);
        h.tick(1);
        assertFalse(second.m_213877_());
        // Removing the owner from the player list ends the domain on the next tick, long before
        // its time runs out.
        h.server.m_6846_().remove(q);
        h.tick(1);
        assertTrue(second.m_213877_());
    }

    @Test
    void breezeRoarSlashRootsTenOwnerAttackSlashesThenFiveTimesFinale() {
        ServerPlayer p = h.player(0, 64, 0);
        // With base attack 2, each slash below takes 2 and the finale takes 10.
        base(p, Attributes.f_22281_, 2);
        Skeleton in = h.skeleton(0, 64, 10), out = h.skeleton(0, 64, 17);
        // in gets 40 max health so the 30 total does not kill it. Both skeletons start moving
        // along x so the rooting can be seen.
        in.m_21051_(Attributes.f_22276_).m_22100_(40);
        in.m_21153_(40);
        in.m_20256_(new Vec3(0.5, 0, 0));
        out.m_20256_(new Vec3(0.5, 0, 0));
        // Spawned at z 5 facing +z: in at z 10 is within reach, out at z 17 is not.
        EnhancedBreezeRoarSlash.spawn(p, new Vec3(0, 64, 5), new Vec3(0, 0, 1), 99f);
        EnhancedBreezeRoarSlash roar = h.all(EnhancedBreezeRoarSlash.class).get(0);
        h.tick(1);
        // After one tick in's velocity is zero while out keeps its 0.5.
        assertEquals(Vec3.f_82478_, in.m_20184_());
        assertEquals(0.5, out.m_20184_().f_82479_, 1e-9);
        assertEquals(0f, lost(in), 1e-4);
        h.tick(1);
        // Slashes start on the second tick, at 2 each. Ten of them make 20 by the twentieth tick,
        // followed by a gap with no damage.
        assertEquals(2f, lost(in), 1e-4);
        h.tick(18);
        assertEquals(20f, lost(in), 1e-4);
        h.tick(9);
        assertEquals(20f, lost(in), 1e-4);
        assertFalse(roar.m_213877_());
        h.tick(1);
        // The finale lands on the thirtieth tick for 10, and the roar is removed in the same tick.
        assertEquals(30f, lost(in), 1e-4);
        assertTrue(roar.m_213877_());
        assertEquals(0f, lost(out), 1e-4);
        assertEquals(20f, p.m_21223_(), 1e-4);
    }

    @Test
    void breezeSlashTravelsTenBlocksHittingEachOnceAndStopsInASolidBlock() {
        ServerPlayer p = h.player(0, 64, 0);
        Skeleton near = h.skeleton(0, 64, 5), far = h.skeleton(0, 64, 17);
        // The damage is 3, and near loses exactly 3 even though the slash passes it over several
        // ticks, so each target is hit once.
        EnhancedBreezeSlash slash = EnhancedBreezeSlash.spawnSlash(p, 3f);
        h.tick(1);
        at(slash, 0, 64.8, 2.25);
        h.tick(12);
        // The slash is removed on the fourteenth tick, having travelled its ten blocks, so far at
        // z 17 is never reached.
        assertFalse(slash.m_213877_());
        h.tick(1);
        assertTrue(slash.m_213877_());
        assertEquals(3f, lost(near), 1e-4);
        assertEquals(0f, lost(far), 1e-4);

        ServerPlayer q = h.player(40, 64, 0);
        Skeleton behind = h.skeleton(40, 64, 10);
        // A solid block at z 5 stops the slash on its fifth tick. Five more ticks show that
        // behind, at z 10, is never hit.
        dirt(40, 64, 5);
        EnhancedBreezeSlash walled = EnhancedBreezeSlash.spawnSlash(q, 3f);
        h.tick(4);
        assertFalse(walled.m_213877_());
        h.tick(1);
        assertTrue(walled.m_213877_());
        h.tick(5);
        assertEquals(0f, lost(behind), 1e-4);
    }

    @Test
    void geoPillarSettlesThenEightWavesEverySixtyTicksThenGoes() {
        // The same floor sits at y 63 under both pillars: x -10 to 10 and x 90 to 110.
        for (int x = -10; x <= 10; x++) {
            dirt(x, 63, 0);
            dirt(x + 100, 63, 0);
        }
        ServerPlayer p = h.player(0, 64, 20);
        base(p, Attributes.f_22281_, 3);
        base(p, Attributes.f_22284_, 2);
        // Spawned at y 70 with the owner's UUID, it drops to the floor at 64 in one tick, before
        // any wave.
        GeoPillarEntity pillar = new GeoPillarEntity(h.level, 0, 70, 0, p.m_20148_());
        h.level.m_7967_(pillar);
        // in is 6 from the pillar and out is 7 on the other side, so the wave's reach lies between
        // them.
        Skeleton in = h.skeleton(6, 64, 0), out = h.skeleton(-7, 64, 0);
        h.tick(1);
        assertEquals(64.0, pillar.m_20186_(), 1e-6);
        assertEquals(0f, lost(in), 1e-4);
        h.tick(1);
        assertEquals(2f, lost(in), 1e-4); // 0.5 x 3 + 0.25 x 2
        // Each wave leaves one item display, and it is gone again before the next wave.
        assertEquals(1, h.all(Display.ItemDisplay.class).size());
        h.tick(59);
        assertEquals(2f, lost(in), 1e-4);
        assertEquals(0, h.all(Display.ItemDisplay.class).size());
        h.tick(1);
        // Waves come every 60 ticks at 2 each. The eighth, on tick 422, brings the total to 16 and
        // removes the pillar in the same tick.
        assertEquals(4f, lost(in), 1e-4);
        h.tick(359);
        assertEquals(14f, lost(in), 1e-4);
        assertFalse(pillar.m_213877_());
        h.tick(1);
        assertEquals(16f, lost(in), 1e-4);
        assertTrue(pillar.m_213877_());
        assertEquals(0, h.all(Display.ItemDisplay.class).size());
        assertEquals(0f, lost(out), 1e-4);

        // Without an owner, the pillar's first wave, two ticks on, costs a fixed 7.5.
        h.level.m_7967_(new GeoPillarEntity(h.level, 100, 64, 0, null));
        Skeleton lone = h.skeleton(106, 64, 0);
        h.tick(2);
        assertEquals(7.5f, lost(lone), 1e-4);
    }

    GhostClawProjectile claw(ServerPlayer owner) {
        GhostClawProjectile claw = new GhostClawProjectile(h.level, owner);
        // The damage is set before the claw is aimed and added to the level.
        claw.setDamage(1.5f);
        claw.m_37251_(owner, 0, 0, 0, 1f, 0f);
        h.level.m_7967_(claw);
        return claw;
    }

    @Test
    void ghostClawDropsStepsTwoHurtsNearbyClimbsOneAndStopsAtWallOrEightTicks() {
        // There are two lanes. At x 0 there is only a floor. At x 20 the floor rises one block
        // from z 4, with a two-high wall at z 8 on top of it.
        for (int z = -1; z <= 20; z++) {
            dirt(0, 63, z);
            dirt(20, 63, z);
            if (z >= 4) dirt(20, 64, z);
        }
        dirt(20, 65, 8);
        dirt(20, 66, 8);
        ServerPlayer p = h.player(0, 64, 0);
        Skeleton s = h.skeleton(0, 64, 9), far = h.skeleton(0, 64, 20);
        GhostClawProjectile open = claw(p);
        h.tick(1);
        // The claw moves 2 along z per tick: z 2 after one tick, z 14 after seven, and it is
        // removed on the eighth.
        at(open, 0, 64.52, 2);
        h.tick(6);
        assertEquals(14, open.m_20189_(), 1e-9);
        assertFalse(open.m_213877_());
        h.tick(1);
        assertTrue(open.m_213877_());
        assertEquals(6f, lost(s), 1e-4); // hit with the claw at z 6, 8, 10 and 12
        assertEquals(0f, lost(far), 1e-4);
        // The shooter loses nothing.
        assertEquals(20f, p.m_21223_(), 1e-4);

        GhostClawProjectile walled = claw(h.player(20, 64, 0));
        h.tick(2);
        // On the raised lane it has climbed one block, to 65.52, by z 4.
        at(walled, 20, 65.52, 4);
        // The wall at z 8 stops the claw: it is removed on the fourth tick and left at z 6.
        h.tick(1);
        assertFalse(walled.m_213877_());
        h.tick(1);
        assertTrue(walled.m_213877_());
        assertEquals(6, walled.m_20189_(), 1e-9);
    }

    @Test
    void meteorFliesToTargetExplodesPetrifiesNonPlayersAndIsGone() {
        ServerPlayer p = h.player(2, 64, 0);
        base(p, Attributes.f_22281_, 3);
        base(p, Attributes.f_22284_, 4);
        Skeleton in = h.skeleton(0, 64, 3), out = h.skeleton(5, 64, 0);
        // It falls from y 80 to a target at y 64. The last argument, 160, reappears below as the
        // petrified duration.
        MeteorEntity meteor = new MeteorEntity(h.level, 0, 80, 0, 0, 64, 0, p, 4, 160);
        h.level.m_7967_(meteor);
        h.tick(1);
        // It falls 1.2 per tick: 78.8 after one tick, and the 16-block drop ends on the
        // fourteenth.
        assertEquals(78.8, meteor.m_20186_(), 1e-9);
        // Seven block displays fly with it, and they are gone once it explodes.
        assertEquals(7, h.all(Display.BlockDisplay.class).size());
        h.tick(12);
        assertEquals(0f, lost(in), 1e-4);
        h.tick(1);
        assertEquals(64.0, meteor.m_20186_(), 1e-9);
        assertEquals(10f, lost(in), 1e-4); // 2 x 3 + 4
        assertEquals(160, in.m_21124_(ModEffects.PETRIFIED.get()).m_19557_());
        assertEquals(0f, lost(out), 1e-4); // in the box, outside the sphere
        assertFalse(out.m_21023_(ModEffects.PETRIFIED.get()));
        // p, 2 from the impact, is unhurt, and players are never petrified.
        assertEquals(20f, p.m_21223_(), 1e-4);
        assertEquals(0, h.all(Display.BlockDisplay.class).size());
        // The meteor stays through five ticks after impact and is removed on the sixth.
        h.tick(5);
        assertFalse(meteor.m_213877_());
        h.tick(1);
        assertTrue(meteor.m_213877_());
        assertEquals(0, h.all(Display.ItemDisplay.class).size());
    }

    @Test
    void guitarNotesSteerToWhatTheShooterTurnsToAndExplodeForFourTimesMultiplier() {
        ServerPlayer p = h.player(0, 64, 0);
        TestHost.hold(p, ModItems.STAR_GUITAR.get()).m_41663_(ModEnchantments.SOUND_STRENGTH.get(), 3);
        // Facing +Z between the two, a tie goes to the first; turning to the second after the shot
        // bends both notes onto it.
        Skeleton other = h.skeleton(3, 64, 12), aimed = h.skeleton(-3, 64, 12);
        // Use and release fire the notes. The shooter then turns by atan2(3, 12), about 14
        // degrees, toward aimed.
        p.useItem(InteractionHand.MAIN_HAND);
        p.m_21253_();
        p.m_146922_((float) Math.toDegrees(Math.atan2(3, 12)));
        // Twenty ticks give both notes time to reach aimed and burst on it.
        h.tick(20);
        assertEquals(10.4f, lost(aimed), 1e-4); // two notes of 4 x 1.3
        assertEquals(0f, lost(other), 1e-4);

        // Sound Amplify I: the notes burst on a mob just ahead, in their box grown by 2 + 0.25.
        ServerPlayer q = h.player(50, 64, 0);
        TestHost.hold(q, ModItems.STAR_GUITAR.get()).m_41663_(ModEnchantments.SOUND_AMPLIFY.get(), 1);
        Skeleton ahead = h.skeleton(50, 64, 1.2), in = h.skeleton(52.7, 64, 0), out = h.skeleton(52.9, 64, -1);
        // Seeding the level's random fixes the notes' start offsets, and those offsets decide
        // whether in and out fall inside the burst box.
        h.level.f_46441_.m_188584_(0); // the notes start with their boxes' east edge at x 50.26 and 50.11
        q.useItem(InteractionHand.MAIN_HAND);
        h.tick(1);
        // ahead, 1.2 in front, sets off the burst, and both notes hit it: 4 each.
        assertEquals(8f, lost(ahead), 1e-4);
        assertEquals(4f, lost(in), 1e-4); // its box starts at 52.4: inside 50.26 + 2.25, outside 50.26 + 2
        assertEquals(0f, lost(out), 1e-4);
    }
}
