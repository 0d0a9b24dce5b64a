// Stand-in for net.minecraft.world.effect.MobEffects (Minecraft 1.20.1): the vanilla effects in use.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    /**
     * Every effect here passes colour 0, unlike Minecraft, where each has its own colour; this
     * MobEffect discards category and colour.
     */
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0)
            .m_19472_(Attributes.f_22279_, "A3DA97D3-16D1-46C7-8EFF-4769FA964ACE", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0)
            .m_19472_(Attributes.f_22281_, "7522B27D-E3AA-44A6-B68B-A8A4D6B6BC2C", 3.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0);
    public static final MobEffect f_19609_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0);
    public static final MobEffect f_19617_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0);

    private MobEffects() {}
}
