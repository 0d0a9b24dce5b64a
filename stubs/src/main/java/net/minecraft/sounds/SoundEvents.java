// Stand-in for Minecraft 1.20.1 SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11687_ = sound("entity.arrow.shoot");
    public static final SoundEvent f_11880_ = sound("entity.elder_guardian.curse");
    public static final SoundEvent f_11894_ = sound("entity.ender_dragon.growl");
    public static final SoundEvent f_11913_ = sound("entity.generic.explode");
    public static final SoundEvent f_12008_ = sound("entity.iron_golem.hurt");
    public static final Holder.Reference<SoundEvent> f_12216_ = new Holder.Reference<>(sound("block.note_block.pling"));
    public static final SoundEvent f_12277_ = sound("entity.player.splash");
    public static final SoundEvent f_12317_ = sound("entity.player.attack.sweep");
    public static final SoundEvent f_12442_ = sound("block.stone.break");
    public static final SoundEvent f_12520_ = sound("item.trident.throw");
    public static final SoundEvent f_12521_ = sound("item.trident.thunder");
    public static final SoundEvent f_12537_ = sound("ambient.underwater.enter");
    public static final SoundEvent f_12558_ = sound("entity.wither.shoot");

    private SoundEvents() {
    }

    /**
     * Builds the event without registering it, unlike Minecraft, which adds each sound to its
     * sound event registry.
     */
    private static SoundEvent sound(String name) {
        return SoundEvent.m_262824_(new ResourceLocation(name));
    }
}
