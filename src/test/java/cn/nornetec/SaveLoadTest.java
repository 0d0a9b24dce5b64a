package cn.nornetec;

import static org.junit.jupiter.api.Assertions.*;

import cn.nornetec.entity.attack.*;
import cn.nornetec.entity.projectile.*;
import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SaveLoadTest {
    /** Saves the entity and loads the tag into a fresh one made by its registered type. */
    static <T extends Entity> T reload(T entity, EntityType<T> type, TestHost h) {
        T loaded = type.m_20615_(h.level);
        loaded.m_20258_(entity.m_20240_(new CompoundTag()));
        return loaded;
    }

    static <T extends Entity> T keepsTag(T entity, EntityType<T> type, TestHost h) {
        T loaded = reload(entity, type, h);
        assertEquals(entity.m_20240_(new CompoundTag()), loaded.m_20240_(new CompoundTag()),
                entity.getClass().getSimpleName());
        return loaded;
    }

    static <T extends Entity> T find(TestHost h, Class<T> type) {
        return h.level.m_45976_(type, new AABB(-50, 0, -50, 50, 128, 50)).get(0);
    }

    @Test
    void savedEntitiesLoadWithTheirState() {
        TestHost h = new TestHost();
        ServerPlayer player = h.player(0, 64, 0);
        h.skeleton(0, 64, 3);
        h.tick(1);
        EnhancedBreezeRoarSlash.spawn(player, new Vec3(2, 64, 5), new Vec3(0.6, 0, 0.8), 7.5f);
        EnhancedBreezeSlash slash = EnhancedBreezeSlash.spawnSlash(player, 0.7f);
        GeoPillarEntity pillar = h.spawn(new GeoPillarEntity(h.level, 9, 64, 9, player.m_20148_()), 9, 64, 9);
        h.tick(3);
        keepsTag(find(h, EnhancedBreezeRoarSlash.class), ModEntities.BREEZE_ROAR_SLASH.get(), h);
        keepsTag(slash, ModEntities.BREEZE_SLASH.get(), h);
        keepsTag(pillar, ModEntities.GEO_PILLAR.get(), h);

        HalibutArrow arrow = new HalibutArrow(h.level, player, new ItemStack(ModItems.HALIBUT_T1.get()));
        arrow.setDelayTicks(7);
        arrow.setHoming(true);
        arrow.setElectrify(true);
        keepsTag(arrow, ModEntities.HALIBUT_ARROW.get(), h);
        keepsTag(new MeteorEntity(h.level, 1, 80, 2, 3, 64, 4, player, 3.5, 80), ModEntities.METEOR.get(), h);
        keepsTag(new ThrownShatteredBlade(h.level, player, new ItemStack(ModItems.SHATTERED_SWORD.get())),
                ModEntities.SHATTERED_BLADE.get(), h);
        EnhancedRainfallLaser laser = new EnhancedRainfallLaser(h.level, player);
        laser.setHalibutFired(true, 9.5f);
        laser.setHalibutPiercingLevel(3);
        keepsTag(laser, ModEntities.ENHANCED_LASER.get(), h);
        GhostClawProjectile claw = new GhostClawProjectile(h.level, player);
        claw.setDamage(6.5f);
        keepsTag(claw, ModEntities.GHOST_CLAW_PROJECTILE.get(), h);
        keepsTag(new LeatherWhip(h.level, player, null, 1.75f), ModEntities.LEATHER_WHIP.get(), h);

        HalibutFishSwarm swarm = ModEntities.HALIBUT_FISH_SWARM.get().m_20615_(h.level);
        swarm.init(player, 120);
        keepsTag(swarm, ModEntities.HALIBUT_FISH_SWARM.get(), h);
        HalibutCompanionFish fish = ModEntities.HALIBUT_COMPANION_FISH.get().m_20615_(h.level);
        fish.init(player, 3.5f, 30);
        fish.setFireLaser(true, 5.25f, 28);
        fish.setSide(-1);
        assertEquals(-1, keepsTag(fish, ModEntities.HALIBUT_COMPANION_FISH.get(), h).getSide());
        SeaDomain domain = ModEntities.SEA_DOMAIN.get().m_20615_(h.level);
        domain.init(player, 15f, 0.15f, 0.1f, 240);
        SeaDomain loadedDomain = keepsTag(domain, ModEntities.SEA_DOMAIN.get(), h);
        assertEquals(List.of(15f, 0.15f, 0.1f), List.of(loadedDomain.getRadius(),
                loadedDomain.getSlowPercent(), loadedDomain.getPlayerBonus()));

        // The cloud writes its owner only while resolved: the loaded one finds it again on its first tick.
        PermafrostCloud cloud = ModEntities.PERMAFROST_CLOUD.get().m_20615_(h.level);
        cloud.setOwner(player);
        cloud.setSmall(true);
        PermafrostCloud loadedCloud = reload(cloud, ModEntities.PERMAFROST_CLOUD.get(), h);
        assertTrue(loadedCloud.isSmall());
        h.level.m_7967_(loadedCloud);
        h.tick(1);
        assertSame(player, loadedCloud.getOwner());
    }
}
