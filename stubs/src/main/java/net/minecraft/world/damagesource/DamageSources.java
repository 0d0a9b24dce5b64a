// Stand-in for Minecraft 1.20.1 DamageSources: the level's factory of common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    public DamageSource m_269075_(Player player) {
        return new DamageSource(DamageTypes.key("player_attack"), player, player);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource(DamageTypes.key("mob_attack"), mob, mob);
    }

    public DamageSource m_269390_(Entity projectile, Entity thrower) {
        return new DamageSource(DamageTypes.key("thrown"), projectile, thrower);
    }

    public DamageSource m_269418_(AbstractArrow arrow, Entity owner) {
        return new DamageSource(DamageTypes.key("arrow"), arrow, owner);
    }

    public DamageSource m_269104_(Entity direct, Entity causing) {
        return new DamageSource(DamageTypes.f_268530_, direct, causing);
    }

    /** PLAYER_EXPLOSION when both entities are known, else EXPLOSION. */
    public DamageSource m_269036_(Entity direct, Entity causing) {
        return new DamageSource(direct != null && causing != null ? DamageTypes.f_268448_ : DamageTypes.f_268565_, direct, causing);
    }

    /**
     * Each call builds a new source, whereas Minecraft hands out one shared source per level for
     * generic, magic, freeze and on-fire damage.
     */
    public DamageSource m_269264_() {
        return new DamageSource(DamageTypes.key("generic"), null, null);
    }

    public DamageSource m_269425_() {
        return new DamageSource(DamageTypes.f_268515_, null, null);
    }

    public DamageSource m_269063_() {
        return new DamageSource(DamageTypes.key("freeze"), null, null);
    }

    public DamageSource m_269549_() {
        return new DamageSource(DamageTypes.key("on_fire"), null, null);
    }
}
