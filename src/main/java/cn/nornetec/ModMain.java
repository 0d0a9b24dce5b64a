package cn.nornetec;

import cn.nornetec.common.HalibutSkillNetwork;
import cn.nornetec.common.ShardNetwork;
import cn.nornetec.registry.ModEffects;
import cn.nornetec.registry.ModEnchantments;
import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModItems;
import cn.nornetec.registry.ModParticles;
import cn.nornetec.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point Forge constructs when it loads the mod. Every deferred register is attached to the
 * mod event bus here; a register left out would never fire and its get() calls would fail.
 */
@Mod("celestisynth_enhanced")
public class ModMain {

    public ModMain() {
        // Each deferred register below must be attached to this mod bus; one attached to any other
        // bus never fires.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.ENTITY_TYPES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModEnchantments.ENCHANTMENTS.register(modBus);
        // Forge's config type shares its simple name with the mod's config holder, hence the full names.
        ModLoadingContext.get().registerConfig(
                net.minecraftforge.fml.config.ModConfig.Type.COMMON, cn.nornetec.config.ModConfig.SPEC);
        // Both channels live in static fields that stay null until these calls, so nothing may
        // send a message before the constructor has run.
        ShardNetwork.register();
        HalibutSkillNetwork.register();
    }
}
