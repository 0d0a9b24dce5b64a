package cn.nornetec.registry;

import cn.nornetec.item.StarGuitarItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Star Guitar enchantments. StarGuitarItem reads their levels; each level's effect is described there.
 */
public class ModEnchantments {
    /**
     * This must be registered on the mod event bus, or every RegistryObject below stays empty.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "celestisynth_enhanced");

    /** Only the Star Guitar (and subclasses) accepts these enchantments. */
    private static final EnchantmentCategory STAR_GUITAR =
            EnchantmentCategory.create("star_guitar", item -> item instanceof StarGuitarItem);

    /** Shorter interval between held bursts. */
    public static final RegistryObject<Enchantment> URGENT_SOUND = guitar("urgent_sound", 3);
    /** Larger sound-wave and note-explosion radius. */
    public static final RegistryObject<Enchantment> SOUND_AMPLIFY = guitar("sound_amplify", 4);
    /** More sound-wave and note damage. */
    public static final RegistryObject<Enchantment> SOUND_STRENGTH = guitar("sound_strength", 3);
    /** Fewer bursts between sound waves. */
    public static final RegistryObject<Enchantment> SHRINK_SOUND = guitar("shrink_sound", 4);
    /** One more note projectile per burst. */
    public static final RegistryObject<Enchantment> EXTRA_NOTE = guitar("extra_note", 3);

    /**
     * The id is what enchanted stacks store, so renaming it strips the level from them. maxLevel
     * caps the enchanting table and anvil.
     */
    private static RegistryObject<Enchantment> guitar(String id, int maxLevel) {
        return ENCHANTMENTS.register(id, () -> new GuitarEnchantment(maxLevel));
    }

    /** Enchantment's constructor is protected; this subclass only adds the maximum level. */
    private static class GuitarEnchantment extends Enchantment {
        private final int maxLevel;

        GuitarEnchantment(int maxLevel) {
            // Rarity RARE for all five, and only the main-hand slot is listed for them.
            super(Enchantment.Rarity.RARE, STAR_GUITAR, new EquipmentSlot[] {EquipmentSlot.MAINHAND});
            this.maxLevel = maxLevel;
        }

        /**
         * The minimum stays at the default 1, so levels run from 1 to maxLevel, e.g. 1 to 4 for
         * sound_amplify.
         */
        @Override
        public int m_6586_() {
            return maxLevel;
        }
    }
}
