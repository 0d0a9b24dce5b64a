package cn.nornetec;

import static org.junit.jupiter.api.Assertions.*;

import cn.nornetec.attack.aquaflora.EnhancedAquafloraSlashFrenzyAttack;
import cn.nornetec.entity.attack.DominatorWhip;
import cn.nornetec.entity.attack.Kaleidoscope;
import cn.nornetec.entity.attack.LeatherWhip;
import cn.nornetec.entity.projectile.NoteProjectile;
import cn.nornetec.item.KeresEnhancedItem;
import cn.nornetec.registry.ModEffects;
import cn.nornetec.registry.ModEnchantments;
import cn.nornetec.registry.ModItems;
import cn.nornetec.registry.ModParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WeaponsTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /** A skeleton in line with the player (x 0, y 64) at the given z, with the given health. */
    private static Skeleton mob(TestHost h, double z, float health) {
        Skeleton s = h.skeleton(0, 64, z);
        s.m_21051_(Attributes.f_22276_).m_22100_(health);
        s.m_21153_(health);
        return s;
    }

    /** An arrow the shooter looses at the given spot toward -Z (the player at the origin). */
    private static Arrow arrow(TestHost h, Skeleton shooter, double y, double z, float speed) {
        Arrow a = new Arrow(h.level, shooter);
        a.m_6034_(0, y, z);
        // Shot straight along -Z with no spread.
        a.m_6686_(0, 0, -1, speed, 0);
        h.level.m_7967_(a);
        return a;
    }

    /** A slow arrow drifting toward the player without gravity. */
    private static Arrow hover(TestHost h, Skeleton shooter, double z) {
        Arrow a = arrow(h, shooter, 64.5, z, 0.1f);
        a.m_20242_(true);
        return a;
    }

    // Impacts in the animation + 10-tick grace are cancelled and reversed; END scan every 2nd tick.
    @Test
    void gyczDeflectsProjectiles() {
        TestHost h = new TestHost();
        ServerPlayer p = h.player(0, 64, 0);
        Skeleton s = h.skeleton(0, 64, 10);
        TestHost.hold(p, ModItems.GUIYAO_CUNZHENG.get());
        p.useItem(MAIN);
        h.tick(29); // last tick of the grace window (20 + 10)
        Arrow a = arrow(h, s, 65, 2.5, 3);
        h.tick(1);
        // Deflected: no damage, the player becomes the arrow's owner, and it now moves toward +Z.
        assertEquals(20f, p.m_21223_());
        assertSame(p, a.m_19749_());
        assertTrue(a.m_20184_().f_82481_ > 0);
        arrow(h, s, 65, 2.5, 3);
        h.tick(1); // window closed: the arrow hits for ceil(3 x 2)
        // 3 x 2 = 6, so 20 becomes 14.
        assertEquals(14f, p.m_21223_(), 1e-4);
        h.tick(2); // the first one flies back into the skeleton as the player's arrow
        assertSame(p, s.m_21188_());
        // The deflected arrow deals the same 6 to the skeleton.
        assertEquals(14f, s.m_21223_(), 1e-4);

        p.useItem(MAIN);
        Arrow in = hover(h, s, 3.5), out = hover(h, s, 4.5);
        h.tick(1);
        // The scan runs every second tick, and which tick it falls on is not fixed here, so one
        // extra tick is allowed.
        if (in.m_19749_() != p) h.tick(1);
        assertSame(p, in.m_19749_()); // found by the scan, not by an impact
        assertTrue(in.m_20184_().f_82481_ > 0);
        Arrow late = hover(h, s, 3.5);
        h.tick(1);
        assertSame(s, late.m_19749_()); // the scan skips this tick
        h.tick(1);
        assertSame(p, late.m_19749_());
        // The in-range arrow at 3.5 is taken and the one at 4.5 is not, so the range lies between
        // them.
        assertSame(s, out.m_19749_()); // 4.5 blocks away: out of range
    }

    // Whip reaches (Constellation 13, Kaleidoscope 15, Leather 7), Dominator's three swings.
    @Test
    void whipsLashAlongTheLook() {
        TestHost h = new TestHost();
        ServerPlayer p = h.player(0, 64, 0);
        Skeleton near = mob(h, 12.5, 20), far = mob(h, 14.5, 20);
        TestHost.hold(p, ModItems.CONSTELLATION_WHIP.get());
        p.useItem(MAIN);
        h.tick(10);
        // At 12.5 the skeleton is within 13 and hit for 1; at 14.5 it is outside.
        assertEquals(19f, near.m_21223_(), 1e-4);
        assertEquals(20f, far.m_21223_(), 1e-4);
        Skeleton beyond = mob(h, 15.5, 20); // its box starts at 15.2, past the reach of 3 + 12
        TestHost.hold(p, ModItems.KALEIDOSCOPE.get());
        p.useItem(MAIN);
        h.tick(10);
        assertEquals(19f, far.m_21223_(), 1e-4);
        assertEquals(20f, beyond.m_21223_(), 1e-4);

        Skeleton in = mob(h, -6.5, 20), out = mob(h, -7.5, 20);
        p.m_146922_(180); // face -Z
        h.level.m_7967_(new LeatherWhip(h.level, p, ItemStack.f_41583_, 2f));
        h.tick(10);
        // The Leather whip's 2 takes 20 to 18; reach 7 takes the skeleton at -6.5, not the one at
        // -7.5.
        assertEquals(18f, in.m_21223_(), 1e-4);
        assertEquals(20f, out.m_21223_(), 1e-4);

        p.m_146922_(0);
        TestHost.hold(p, ModItems.DOMINATOR_SWORD.get());
        p.useItem(MAIN);
        List<DominatorWhip> seen = new ArrayList<>();
        for (int t = 0; t < 20; t++) {
            if (t == 4) p.useItem(MAIN); // the held button uses it again: the chain runs on
            h.tick(1);
            for (DominatorWhip w : h.all(DominatorWhip.class)) if (!seen.contains(w)) seen.add(w);
            // Through tick 14 the mark is still absent; it comes from a later swing.
            if (t == 14) assertFalse(far.m_21023_(ModEffects.MARKED.get()));
        }
        assertEquals(List.of(1, 2, 3), seen.stream().map(DominatorWhip::getSwingIndex).toList());
        // 20 - 4 = 16 over the three lashes.
        assertEquals(16f, far.m_21223_(), 1e-4); // three lashes through the hurt cooldown
        // The mark is at level 0.
        assertEquals(0, far.m_21124_(ModEffects.MARKED.get()).m_19564_());
    }

    // On the client, queued tips become trail particles with fillers 0.4 apart.
    @Test
    void kaleidoscopeTrailOnClient() {
        TestHost h = new TestHost();
        LocalPlayer lp = h.client(h.player(0, 64, 0));
        lp.m_6034_(0, 64, 0);
        ClientLevel cl = (ClientLevel) lp.m_9236_();
        Kaleidoscope k = new Kaleidoscope(cl, lp, ItemStack.f_41583_, 1f);
        cl.m_7967_(k);
        k.tipPositions.add(new Vec3(0, 65, 1));
        cl.tickEntities(); // first tick: remembered, not drawn
        assertEquals(0, cl.particleLog.size());
        // 2.2 / 6 = 0.37 is under 0.4, so 5 fillers split the gap.
        k.tipPositions.add(new Vec3(0, 65, 3.2)); // 2.2 away: tip + 5 fillers
        k.tipPositions.add(new Vec3(0, 65, 30)); // beyond 25 blocks: dropped
        k.tipPositions.add(new Vec3(0, 65, 12)); // 9 away from the last kept: no fillers
        cl.tickEntities();
        assertEquals(7, cl.particleLog.size());
        assertEquals(ModParticles.KALEIDOSCOPE_TRAIL.get(), cl.particleLog.get(0).options());
        // Index 0 is the tip; the fillers follow from the old end, the first at 1 + 2.2 / 6.
        assertEquals(1.0 + 2.2 / 6, cl.particleLog.get(1).z(), 1e-4);
        assertEquals(12.0, cl.particleLog.get(6).z(), 1e-4);
    }

    // Notes, durability, held repeats, the wave every N bursts, release and sneak cooldowns.
    @Test
    void starGuitarBurstsAndWaves() {
        TestHost h = new TestHost();
        ServerPlayer p = h.player(0, 64, 0);
        Skeleton edge = mob(h, -7.9, 100), out = mob(h, -8.5, 100), near = mob(h, -3.75, 100);
        mob(h, 6, 100); // the mob aimed at, which the notes home on
        ItemStack g = TestHost.hold(p, ModItems.STAR_GUITAR.get());
        Item guitar = g.m_41720_();
        g.m_41663_(ModEnchantments.EXTRA_NOTE.get(), 1);
        g.m_41663_(ModEnchantments.SOUND_STRENGTH.get(), 2); // wave 8 x 1.2
        g.m_41663_(ModEnchantments.SOUND_AMPLIFY.get(), 1); // radius 7.5
        g.m_41663_(ModEnchantments.SHRINK_SOUND.get(), 2); // a wave every 3rd burst
        g.m_41663_(ModEnchantments.URGENT_SOUND.get(), 3); // every 14 ticks
        p.useItem(MAIN);
        assertEquals(3, h.all(NoteProjectile.class).size());
        assertEquals(1, g.m_41773_());
        h.tick(14);
        assertEquals(1, g.m_41773_());
        h.tick(1);
        // The second burst comes on the 15th tick, 14 after the first, and costs 1 durability.
        assertEquals(2, g.m_41773_());
        assertEquals(100f, edge.m_21223_(), 1e-4);
        h.tick(14);
        assertEquals(3, g.m_41773_());
        // The third burst brings the wave: 8 x 1.2 = 9.6, so 100 becomes 90.4.
        assertEquals(90.4f, edge.m_21223_(), 1e-4);
        assertEquals(100f, out.m_21223_(), 1e-4);
        assertEquals(0, near.m_20184_().f_82481_); // a plain wave has no knockback

        p.m_21253_();
        // After release the use passes while the cooldown holds, for 30 ticks.
        assertEquals(InteractionResult.PASS, p.useItem(MAIN));
        h.tick(29);
        assertTrue(p.m_36335_().m_41519_(guitar));
        h.tick(1);
        assertFalse(p.m_36335_().m_41519_(guitar));

        p.m_20260_(true);
        p.useItem(MAIN);
        assertFalse(p.m_6117_());
        // A sneaking use fires at once without holding and costs 1 durability.
        assertEquals(4, g.m_41773_());
        h.tick(1);
        assertEquals(80.8f, near.m_21223_(), 1e-4);
        assertEquals(-1.4, near.m_20184_().f_82481_, 1e-4); // 2.8 x (1 - 3.75 / 7.5)
        h.tick(8); // waves 4 and 8 ticks later
        // Each wave deals 9.6: near goes 90.4, 80.8, then 61.6 after two more.
        assertEquals(61.6f, near.m_21223_(), 1e-4);
        assertEquals(61.6f, edge.m_21223_(), 1e-4);
        h.tick(10);
        // The sneak cooldown ends on the 20th tick after the use.
        assertTrue(p.m_36335_().m_41519_(guitar));
        h.tick(1);
        assertFalse(p.m_36335_().m_41519_(guitar));
    }

    // One slash per overclock layer (at least one), each hurting what it passes.
    @Test
    void murasamaSlashesPerLayer() {
        TestHost h = new TestHost();
        ServerPlayer p = h.player(0, 64, 0);
        Skeleton s = mob(h, 4, 100);
        TestHost.hold(p, ModItems.MURASAMA.get());
        h.tick(1);
        p.useItem(MAIN); // no layers: still one slash of 1 + 8
        h.tick(20);
        // One slash of 1 + 8 = 9: 100 becomes 91.
        assertEquals(91f, s.m_21223_(), 1e-4);
        p.m_5706_(s); // the slash's hit left one layer, this hit a second
        assertEquals(82f, s.m_21223_(), 1e-4);
        h.tick(1);
        p.useItem(MAIN);
        h.tick(10);
        // Two layers give two slashes: 82 - 2 x 9 = 64.
        assertEquals(64f, s.m_21223_(), 1e-4);
    }

    // Three SwingSlashes four ticks apart, each hurting what stands in front once.
    @Test
    void arkSwingsThreeSlashes() {
        TestHost h = new TestHost();
        ServerPlayer p = h.player(0, 64, 0);
        Skeleton front = mob(h, 2, 100), back = mob(h, -2, 100);
        TestHost.hold(p, ModItems.NEW_ARK_OF_THE_COSMOS.get());
        h.tick(1);
        p.useItem(MAIN);
        List<Integer> hits = new ArrayList<>();
        for (int t = 1; t <= 25; t++) {
            float was = front.m_21223_();
            h.tick(1);
            if (front.m_21223_() < was) hits.add(t);
        }
        assertEquals(List.of(2, 6, 10), hits); // each slash once, four ticks apart
        // Three slashes of 9: 100 - 27 = 73.
        assertEquals(73f, front.m_21223_(), 1e-4);
        assertEquals(100f, back.m_21223_(), 1e-4);
    }

    // GYCZ animation ids 1..7 then 1, each for 20 ticks; Keres charges while used.
    @Test
    void gyczStepsAndKeresCharges() {
        TestHost h = new TestHost();
        ServerPlayer p = h.player(0, 64, 0);
        ItemStack gycz = TestHost.hold(p, ModItems.GUIYAO_CUNZHENG.get());
        for (int id : new int[] {1, 2, 3, 4, 5, 6, 7, 1}) {
            p.useItem(MAIN);
            CompoundTag tag = gycz.m_41783_();
            assertEquals(id, tag.m_128451_("gycz_anim_id"));
            // The anim_until value is the current time + 20, read right after the use.
            assertEquals(h.level.m_46467_() + 20, tag.m_128454_("gycz_anim_until"));
            h.tick(3);
        }
        TestHost.hold(p, ModItems.KERES.get());
        assertFalse(KeresEnhancedItem.isCharging(p));
        p.useItem(MAIN);
        h.tick(5);
        assertTrue(KeresEnhancedItem.isCharging(p));
        p.m_21253_();
        // Releasing the use stops the charge at once.
        assertFalse(KeresEnhancedItem.isCharging(p));
    }

    // The aquaflora frenzy (ticked by ForgeCommonEvents): 20 ticks of slashes within 4 blocks every 2 ticks.
    @Test
    void aquafloraFrenzySlashesAroundThePlayer() {
        TestHost h = new TestHost();
        ServerPlayer p = h.player(0, 64, 0);
        TestHost.hold(p, ModItems.SHARD_SWORD.get()); // attack damage 8
        Skeleton near = mob(h, 3.5, 100), far = mob(h, 4.5, 100);
        // The attack is not kept or added anywhere here; constructing it is enough to start it.
        new EnhancedAquafloraSlashFrenzyAttack(p);
        h.tick(2);
        // Half the attack damage, 8 / 2 = 4, lands on the second tick: 100 becomes 96.
        assertEquals(96f, near.m_21223_(), 1e-4);
        h.tick(30);
        // Ten slashes of 4: 100 - 40 = 60.
        assertEquals(60f, near.m_21223_(), 1e-4); // ten slashes of 4, then none
        assertEquals(100f, far.m_21223_(), 1e-4);
    }
}
