// Stand-in for net.minecraft.world.effect.MobEffect (Minecraft 1.20.1): an effect type with its attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    // Category and colour only feed the effect's icon, particles and milk-bucket rules, which
    // this host does not have.
    protected MobEffect(MobEffectCategory category, int color) {
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    // Host-only (vanilla addAttributeModifiers): puts the modifiers, scaled by amplifier + 1, on the entity.
    public void applyModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = entity.m_21051_(e.getKey());
            if (instance != null) {
                AttributeModifier mod = e.getValue();
                instance.m_22120_(mod.m_22209_());
                instance.m_22118_(new AttributeModifier(mod.m_22209_(), "effect " + amplifier,
                        mod.m_22218_() * (amplifier + 1), mod.m_22217_()));
            }
        }
    }

    // Host-only (vanilla removeAttributeModifiers).
    public void removeModifiers(LivingEntity entity) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = entity.m_21051_(e.getKey());
            if (instance != null) {
                instance.m_22120_(e.getValue().m_22209_());
            }
        }
    }
}
