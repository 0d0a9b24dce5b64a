package cn.nornetec.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's status effects. They hold no tick logic of their own: the event handlers read them
 * (PETRIFIED, MARKED, FLAMMABLE and BRITTLE change damage, SCORCH burns in EnhancedEffects).
 */
public class ModEffects {
    /**
     * This must be registered on the mod event bus, or every RegistryObject below stays empty.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "celestisynth_enhanced");

    /**
     * Movement speed -1.0 multiplied on the total leaves nothing, so a petrified mob cannot move.
     * The fixed UUID lets the modifier be removed again when the effect ends.
     */
    public static final RegistryObject<MobEffect> PETRIFIED = EFFECTS.register("petrified",
            () -> new HarmfulEffect(0x8A8A80).m_19472_(Attributes.f_22279_,
                    "5d2f9c41-7b3e-4e0a-9f61-2c8d4b7a1e05", -1.0,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<MobEffect> SCORCH = harmful("scorch", 0xE2581B);
    /** Each layer (amplifier + 1) adds 10% to the damage pets and whip holders deal. */
    public static final RegistryObject<MobEffect> MARKED = harmful("marked", 0x7B1FA2);
    public static final RegistryObject<MobEffect> FLAMMABLE = harmful("flammable", 0xFF9800);
    /**
     * FLAMMABLE and BRITTLE carry no attribute modifiers; what they do to damage lives only in the
     * event handlers.
     */
    public static final RegistryObject<MobEffect> BRITTLE = harmful("brittle", 0x9FD3E6);

    /**
     * The id is saved on entities that carry the effect, so renaming it drops the effect from
     * them. The colour is an RGB int such as 0xE2581B.
     */
    private static RegistryObject<MobEffect> harmful(String id, int colour) {
        return EFFECTS.register(id, () -> new HarmfulEffect(colour));
    }

    /** MobEffect's constructor is protected, so the effects are made through this subclass. */
    private static class HarmfulEffect extends MobEffect {
        /**
         * Every effect made here is HARMFUL, and the only attribute one is PETRIFIED's.
         */
        HarmfulEffect(int colour) {
            super(MobEffectCategory.HARMFUL, colour);
        }
    }
}
