/*
 * Registers the mod's items on one DeferredRegister under the celestisynth_enhanced namespace,
 * each as a supplier that builds the item only when the register fires. Weapons and the charm go
 * through single(), which caps the stack at one. The halibut bows and the Star Guitar go through
 * bow(), which gives them 384 durability. Materials and display-only models are plain Item
 * instances with default properties.
 */
package cn.nornetec.registry;

import cn.nornetec.item.HfMurasamaItem;
import cn.nornetec.item.KeresEnhancedItem;
import cn.nornetec.item.OmenCharmItem;
import cn.nornetec.item.ShardSwordItem;
import cn.nornetec.item.StarGuitarItem;
import cn.nornetec.item.bow.HalibutBowItem;
import cn.nornetec.item.bow.HalibutBowItemT1;
import cn.nornetec.item.bow.HalibutBowItemT2;
import cn.nornetec.item.bow.HalibutBowItemT3;
import cn.nornetec.item.bow.HalibutBowItemT4;
import cn.nornetec.item.bow.HalibutBowItemT5;
import cn.nornetec.item.combat.ConstellationWhipItem;
import cn.nornetec.item.combat.DominatorWhipItem;
import cn.nornetec.item.combat.KaleidoscopeItem;
import cn.nornetec.item.combat.ShatteredSwordItem;
import cn.nornetec.item.sword.DivineJusticeSpearItem;
import cn.nornetec.item.sword.GuiyaoCunzhengItem;
import cn.nornetec.item.sword.NewArkOfTheCosmosItem;
import cn.nornetec.item.sword.VortexVanquisherItem;

import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every item of the mod. Like ModEntities, the handles are empty until the register has fired on
 * the mod event bus, and the ids are saved in worlds, so renaming one orphans existing stacks.
 */
public class ModItems {
    /**
     * ITEMS must stay declared above every field below: static fields initialise in textual order,
     * and single() and bow() call ITEMS.register, which would throw on a still-null ITEMS.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "celestisynth_enhanced");

    public static final RegistryObject<Item> SHATTERED_SWORD =
            single("shattered_sword", ShatteredSwordItem::new);
    public static final RegistryObject<Item> MURASAMA = single("murasama", HfMurasamaItem::new);
    /** Materials and model-only items (the vortex effects are shown by item displays). */
    public static final RegistryObject<Item> EORB =
            ITEMS.register("eorb", () -> new Item(new Item.Properties()));
    /**
     * Plain materials keep the default stack size, so they stack like ordinary items.
     */
    public static final RegistryObject<Item> STARDUST_SHARD =
            ITEMS.register("stardust_shard", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> VORTEX_RING_FX =
            ITEMS.register("vortex_ring_fx", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> VORTEX_METEOR_CIRCLE_FX =
            ITEMS.register("vortex_meteor_circle_fx", () -> new Item(new Item.Properties()));
    /**
     * Each halibut tier gets its own id even where the class only extends the tier below, so the
     * tiers are distinct item types.
     */
    public static final RegistryObject<Item> HALIBUT = bow("halibut", HalibutBowItem::new);
    public static final RegistryObject<Item> HALIBUT_T1 = bow("halibut_t1", HalibutBowItemT1::new);
    public static final RegistryObject<Item> HALIBUT_T2 = bow("halibut_t2", HalibutBowItemT2::new);
    public static final RegistryObject<Item> HALIBUT_T3 = bow("halibut_t3", HalibutBowItemT3::new);
    public static final RegistryObject<Item> HALIBUT_T4 = bow("halibut_t4", HalibutBowItemT4::new);
    public static final RegistryObject<Item> HALIBUT_T5 = bow("halibut_t5", HalibutBowItemT5::new);
    /**
     * The guitar uses bow() for its durability; the Star Guitar enchantments accept any
     * StarGuitarItem, so a subclass registered here would accept them too.
     */
    public static final RegistryObject<Item> STAR_GUITAR = bow("star_guitar", StarGuitarItem::new);
    /**
     * One per stack matters here: the buff flag lives on the stack tag, and two swords sharing a
     * stack would share one flag.
     */
    public static final RegistryObject<Item> SHARD_SWORD = single("shard_sword", ShardSwordItem::new);
    public static final RegistryObject<Item> KERES = single("keres", KeresEnhancedItem::new);
    public static final RegistryObject<Item> GUIYAO_CUNZHENG =
            single("guiyao_cunzheng", GuiyaoCunzhengItem::new);
    public static final RegistryObject<Item> VORTEX_VANQUISHER =
            single("vortex_vanquisher", VortexVanquisherItem::new);
    public static final RegistryObject<Item> DIVINE_JUSTICE_SPEAR =
            single("divine_justice_spear", DivineJusticeSpearItem::new);
    public static final RegistryObject<Item> KALEIDOSCOPE =
            single("kaleidoscope", KaleidoscopeItem::new);
    public static final RegistryObject<Item> CONSTELLATION_WHIP =
            single("constellation_whip", ConstellationWhipItem::new);
    /**
     * The saved id stays "dominator_sword" even though the class is DominatorWhipItem.
     */
    public static final RegistryObject<Item> DOMINATOR_SWORD =
            single("dominator_sword", DominatorWhipItem::new);
    public static final RegistryObject<Item> NEW_ARK_OF_THE_COSMOS =
            single("new_ark_of_the_cosmos", NewArkOfTheCosmosItem::new);
    /**
     * onPlayerAttack checks only the item type in the off hand, so stack size does not change the
     * mark.
     */
    public static final RegistryObject<Item> OMEN_CHARM = single("omen_charm", OmenCharmItem::new);

    /** Weapons and the charm stack to one. Swords still get their durability from their tier. */
    private static RegistryObject<Item> single(String id, Function<Item.Properties, Item> factory) {
        // A new Properties is built on each call, so items never share one mutable Properties
        // object.
        return ITEMS.register(id, () -> factory.apply(new Item.Properties().m_41487_(1)));
    }

    /** Bows and the guitar: 384 uses, like a vanilla bow (durability also makes them unstackable). */
    private static RegistryObject<Item> bow(String id, Function<Item.Properties, Item> factory) {
        return ITEMS.register(id, () -> factory.apply(new Item.Properties().m_41503_(384)));
    }
}
