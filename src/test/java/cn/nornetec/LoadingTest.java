/*
 * Checks what mod loading leaves behind: how many entries the mod adds to each Forge registry,
 * that each entity factory builds an entity, a few config defaults, and the tooltips of four
 * items. The id and ours helpers limit lookups to the mod's namespace, so vanilla entries never
 * count. Each test builds its own TestHost before reading anything.
 */
package cn.nornetec;

import static cn.nornetec.config.ModConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.nornetec.entity.projectile.MeteorEntity;
import cn.nornetec.item.bow.HalibutBowItemT3;
import cn.nornetec.registry.ModItems;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

class LoadingTest {
    static ResourceLocation id(String path) {
        return new ResourceLocation("celestisynth_enhanced", path);
    }

    static List<ResourceLocation> ours(IForgeRegistry<?> registry) {
        // Keys are filtered by namespace only, and every count below depends on this filter.
        return registry.getKeys().stream().filter(k -> k.m_135827_().equals("celestisynth_enhanced")).toList();
    }

    @Test
    void registersEverythingAndConfigDefaults() {
        TestHost h = new TestHost();
        // ModEntities registers 42 types; each one's factory makes an entity.
        assertEquals(42, ours(ForgeRegistries.ENTITY_TYPES).size());
        for (ResourceLocation key : ours(ForgeRegistries.ENTITY_TYPES)) {
            // The key serves as the assertion message, so a failure names the entity type whose
            // factory returned null.
            assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(key).m_20615_(h.level), key.toString());
        }
        assertInstanceOf(MeteorEntity.class, ForgeRegistries.ENTITY_TYPES.getValue(id("vortex_meteor")).m_20615_(h.level));
        // These counts follow the registrations one for one: adding or removing one breaks the
        // expected number. The seven sound events are the ones listed in ModSounds.
        assertEquals(23, ours(ForgeRegistries.ITEMS).size());
        assertInstanceOf(HalibutBowItemT3.class, ForgeRegistries.ITEMS.getValue(id("halibut_t3")));
        assertEquals(5, ours(ForgeRegistries.MOB_EFFECTS).size());
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(id("petrified")));
        assertEquals(11, ours(ForgeRegistries.PARTICLE_TYPES).size());
        assertNotNull(ForgeRegistries.PARTICLE_TYPES.getValue(id("blastwave")));
        assertEquals(7, ours(ForgeRegistries.SOUND_EVENTS).size());
        assertEquals(5, ours(ForgeRegistries.ENCHANTMENTS).size());

        // The defaults other tests' numbers do not pin (ShardSwordTest pins the damages and ratios,
        // CombatRulesTest the Keres reduction).
        assertEquals(List.of(1.5, 2.5, 4.0, 3.0, 200.0), Stream.of(SHARD_SWEEP_FORWARD, SHARD_SWEEP_RANGE,
                SHARD_RAGE_RANGE, SHARD_SMASH_RANGE, SHARD_ULTIMATE_COOLDOWN).map(v -> v.get().doubleValue()).toList());
    }

    static List<String> tooltip(TestHost h, Item item) {
        // Each call builds a fresh stack and a new player at the origin. Lines are compared
        // through their toString form, which carries the colour prefix seen in the expected
        // strings.
        return new ItemStack(item).m_41651_(h.player(0, 64, 0), TooltipFlag.f_256752_).stream()
                .map(Component::toString).toList();
    }

    @Test
    void sourceTooltipsOnTheFourItemsOnly() {
        TestHost h = new TestHost();
        assertEquals(List.of("[GRAY]来源：击杀监守者有 50% 概率掉落"), tooltip(h, ModItems.MURASAMA.get()));
        assertEquals(List.of("[GRAY]来源：古城、末地城、下界要塞、猪灵堡垒、沙漠神殿的箱子中概率获得（电豌豆）"),
                tooltip(h, ModItems.EORB.get()));
        assertEquals(List.of("[GRAY]来源：末地城箱子中概率获得（小概率）"), tooltip(h, ModItems.STARDUST_SHARD.get()));
        List<String> halibut = tooltip(h, ModItems.HALIBUT.get());
        assertEquals(3, halibut.size());
        assertEquals("[GRAY]来源：钓鱼小概率获得", halibut.get(0));
        // Only the start of the second and third lines is pinned, so the rest of their text can
        // change without failing.
        assertTrue(halibut.get(1).startsWith("[GRAY]长按右键") && halibut.get(2).startsWith("[GRAY]快速装填"));
        // Exact item match: the tiers that extend the Halibut bow, and other items get none.
        for (Item other : List.of(ModItems.HALIBUT_T1.get(), ModItems.KERES.get())) {
            // An empty list, not just a missing source line: these items get no tooltip lines at
            // all.
            assertEquals(List.of(), tooltip(h, other));
        }
    }
}
