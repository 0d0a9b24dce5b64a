package cn.nornetec;

import static org.junit.jupiter.api.Assertions.*;

import cn.nornetec.entity.attack.*;
import cn.nornetec.entity.projectile.*;
import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Each entity is saved and loaded into a fresh copy. The copy must then act as the original would:
 * same tag, same owner, and the same damage on the same tick.
 */
class SaveLoadTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    TestHost h = new TestHost();

    /** Saves the entity and loads the tag into a fresh one made by its registered type. */
    <T extends Entity> T reload(T entity, EntityType<T> type) {
        T loaded = type.m_20615_(h.level);
        loaded.m_20258_(entity.m_20240_(new CompoundTag()));
        return loaded;
    }

    <T extends Entity> T keepsTag(T entity, EntityType<T> type) {
        // A field the copy drops or changes shows up as a tag mismatch. The simple class name in
        // the message tells which entity failed.
        T loaded = reload(entity, type);
        assertEquals(entity.m_20240_(new CompoundTag()), loaded.m_20240_(new CompoundTag()),
                entity.getClass().getSimpleName());
        return loaded;
    }

    /** The reloaded copy takes the entity's place in the level. */
    <T extends Entity> T swap(T entity, EntityType<T> type) {
        T loaded = keepsTag(entity, type);
        // The original goes before the copy comes in, so only the copy acts on later ticks. With
        // both in the level, each hit would land twice.
        entity.m_146870_();
        h.level.m_7967_(loaded);
        return loaded;
    }

    @Test
    void entitiesTheModMakesLoadWithTheirState() {
        h.tick(5);
        // The T1 fish phantom's swarm still fires on its expire tick, for 5 x 3 (the owner's T1 bow).
        ServerPlayer caster = h.player(0, 64, 0);
        TestHost.hold(caster, ModItems.HALIBUT_T1.get());
        h.skill(caster, false);
        Skeleton s = h.skeleton(0, 64, 2.5);
        // Swapped before any tick, so the swarm's whole life runs on the loaded copy.
        HalibutFishSwarm swarm = swap(h.all(HalibutFishSwarm.class).get(0), ModEntities.HALIBUT_FISH_SWARM.get());
        h.tick(41);
        assertSame(caster, swarm.getOwner());
        // Nothing has landed yet. The whole 15 (5 x 3) comes on the expire tick and takes the
        // skeleton from 20 to 5.
        assertEquals(20f, s.m_21223_(), 1e-4);
        h.tick(1);
        assertEquals(5f, s.m_21223_(), 1e-4);

        // The T3 sea domain keeps its numbers, finds its owner and ends on its expire tick.
        ServerPlayer sailor = h.player(30, 64, 0);
        TestHost.hold(sailor, ModItems.HALIBUT_T3.get());
        h.skill(sailor, true);
        // With the hand emptied, the held bow can no longer supply the numbers checked below.
        sailor.m_21008_(MAIN, ItemStack.f_41583_);
        SeaDomain domain = swap(h.all(SeaDomain.class).get(0), ModEntities.SEA_DOMAIN.get());
        assertEquals(List.of(15f, 0.15f, 0.1f), List.of(domain.getRadius(), domain.getSlowPercent(),
                domain.getPlayerBonus()));
        h.tick(240);
        assertSame(sailor, domain.getOwner());
        // The domain is still present after 240 ticks and gone on the 241st.
        assertFalse(domain.m_213877_());
        h.tick(1);
        assertTrue(domain.m_213877_());

        // A companion fish of a held T4 bow keeps its side (and the rest of its saved tag).
        ServerPlayer archer = h.player(60, 64, 0);
        TestHost.hold(archer, ModItems.HALIBUT_T4.get());
        // The companion fish appears only after a tick with the bow held.
        h.tick(1);
        HalibutCompanionFish fish = h.all(HalibutCompanionFish.class).get(0);
        // keepsTag compares the whole tag; the side is also compared on its own as the named
        // field.
        assertEquals(fish.getSide(), keepsTag(fish, ModEntities.HALIBUT_COMPANION_FISH.get()).getSide());

        // A T4 laser (7 + 0.5 x Power II, Piercing I) still pierces the first and stops at the second.
        ServerPlayer gunner = h.player(90, 64, 0);
        Skeleton[] line = {h.skeleton(90, 64, 4), h.skeleton(90, 64, 6), h.skeleton(90, 64, 8)};
        ItemStack t4 = TestHost.hold(gunner, ModItems.HALIBUT_T4.get());
        t4.m_41663_(Enchantments.f_44988_, 2);
        t4.m_41663_(Enchantments.f_44961_, 1);
        gunner.useItem(MAIN);
        h.tick(2); // the first shot leaves on the draw's second tick
        gunner.m_21253_();
        swap(h.all(EnhancedRainfallLaser.class).get(0), ModEntities.ENHANCED_LASER.get());
        h.tick(3);
        // 7 + 0.5 x 2 = 8, so pierced and stopped skeletons drop from 20 to 12; the third, past
        // the stop, stays at 20.
        assertEquals(List.of(12f, 12f, 20f), List.of(line[0].m_21223_(), line[1].m_21223_(), line[2].m_21223_()));

        // A base bow's arrow (4 + 0.5 x Power II) still hits for 5.
        ServerPlayer shooter = h.player(120, 64, 0);
        Skeleton target = h.skeleton(120, 64, 6);
        TestHost.hold(shooter, ModItems.HALIBUT.get()).m_41663_(Enchantments.f_44988_, 2);
        shooter.useItem(MAIN);
        h.tick(2);
        shooter.m_21253_();
        swap(h.all(HalibutArrow.class).get(0), ModEntities.HALIBUT_ARROW.get());
        h.tick(5);
        // 4 + 0.5 x 2 = 5, taking the target from 20 to 15.
        assertEquals(15f, target.m_21223_(), 1e-4);

        // The blade an armed skeleton throws at its target still hits for the sword's 5.
        h.level.f_46441_.m_188584_(4096); // a spawn roll under 0.1 arms the skeleton (SkeletonBladeTest)
        Skeleton thrower = h.skeleton(150, 64, 8);
        ServerPlayer mark = h.player(150, 64, 0);
        thrower.m_6710_(mark);
        // The blade leaves on the 21st tick with the target in sight.
        h.tick(21);
        swap(h.all(ThrownShatteredBlade.class).get(0), ModEntities.SHATTERED_BLADE.get());
        h.tick(10);
        // The sword's 5 takes the player from 20 to 15.
        assertEquals(15f, mark.m_21223_(), 1e-4);
    }

    @Test
    void entitiesBuiltThroughTheirApiLoadWithTheirState() {
        ServerPlayer player = h.player(0, 64, 0);
        h.skeleton(0, 64, 3);
        h.tick(1);
        EnhancedBreezeRoarSlash.spawn(player, new Vec3(2, 64, 5), new Vec3(0.6, 0, 0.8), 7.5f);
        EnhancedBreezeSlash slash = EnhancedBreezeSlash.spawnSlash(player, 0.7f);
        GeoPillarEntity pillar = h.spawn(new GeoPillarEntity(h.level, 9, 64, 9, player.m_20148_()), 9, 64, 9);
        h.tick(3);
        // The roar slash is taken from the level rather than from its spawn call.
        keepsTag(h.all(EnhancedBreezeRoarSlash.class).get(0), ModEntities.BREEZE_ROAR_SLASH.get());
        keepsTag(slash, ModEntities.BREEZE_SLASH.get());
        keepsTag(pillar, ModEntities.GEO_PILLAR.get());
        GhostClawProjectile claw = new GhostClawProjectile(h.level, player);
        claw.setDamage(6.5f);
        keepsTag(claw, ModEntities.GHOST_CLAW_PROJECTILE.get());
        // Built with a null stack; its tag must still round-trip.
        keepsTag(new LeatherWhip(h.level, player, null, 1.75f), ModEntities.LEATHER_WHIP.get());

        // The cloud writes its owner only while resolved: the loaded one finds it again on its first tick.
        PermafrostCloud cloud = ModEntities.PERMAFROST_CLOUD.get().m_20615_(h.level);
        cloud.setOwner(player);
        cloud.setSmall(true);
        // This uses reload, not keepsTag: until the loaded cloud resolves its owner, its tag lacks
        // the owner, so the tags would differ.
        PermafrostCloud loadedCloud = reload(cloud, ModEntities.PERMAFROST_CLOUD.get());
        assertTrue(loadedCloud.isSmall());
        // The owner is found again only once the cloud is in the level and has ticked.
        h.level.m_7967_(loadedCloud);
        h.tick(1);
        assertSame(player, loadedCloud.getOwner());

        // A falling meteor saved with the world, its parts with it: the loaded meteor takes its parts
        // back, carries them down, clears them and its circle, and its blast still deals 2 x attack 1.
        Skeleton under = h.skeleton(200, 64, 1);
        MeteorEntity meteor = h.spawn(new MeteorEntity(h.level, 200, 80, 0, 200, 64, 0, player, 3.5, 80), 200, 80, 0);
        // One tick lets the meteor put out its display parts.
        h.tick(1);
        AABB around = new AABB(190, 50, -10, 210, 90, 10);
        // The parts are swapped before the meteor. The loaded meteor must then find the new copies
        // from its saved tag.
        h.level.m_45976_(Display.BlockDisplay.class, around).forEach(part -> swap(part, EntityType.f_268573_));
        swap(h.level.m_45976_(Display.ItemDisplay.class, around).get(0), EntityType.f_268643_);
        meteor = swap(meteor, ModEntities.METEOR.get());
        h.tick(1);
        // All block displays share one height, the meteor's, so they moved down with it.
        assertEquals(List.of(meteor.m_20186_()), h.level.m_45976_(Display.BlockDisplay.class, around).stream()
                .map(Entity::m_20186_).distinct().toList());
        h.tick(12);
        // 2 x attack 1 = 2, taking the skeleton from 20 to 18.
        assertEquals(18f, under.m_21223_(), 1e-4);
        h.tick(26);
        // No display of any kind is left in the box: parts and circle are both cleared.
        assertTrue(h.level.m_45976_(Display.class, around).isEmpty());
    }
}
