/*
 * Deals the thrown sword's attack damage when the blade strikes: the damage is captured once when
 * the blade is thrown, saved with the entity and read back on load, so a blade restored from a
 * save still hits as hard. An entity hit is dispatched from the general hit handler, and the blade
 * is removed on the server after any hit.
 */
package cn.nornetec.entity.projectile;

import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Blade thrown from a shattered sword. A living entity it hits takes the sword's attack damage as
 * a thrown attack; any hit ends the blade.
 */
public class ThrownShatteredBlade extends ThrowableItemProjectile {
    private static final String TAG_DAMAGE = "damage";

    private float damage;

    /**
     * Used when the blade is spawned from its type or loaded; damage stays 0 until a saved tag
     * supplies it.
     */
    public ThrownShatteredBlade(EntityType<? extends ThrownShatteredBlade> type, Level level) {
        super(type, level);
    }

    /** The stack is the thrown shattered sword, whose attack damage the blade deals. */
    public ThrownShatteredBlade(Level level, LivingEntity thrower, ItemStack stack) {
        super(ModEntities.SHATTERED_BLADE.get(), thrower, level);
        // The stack's item must be a SwordItem, otherwise this cast throws ClassCastException.
        this.damage = ((SwordItem) stack.m_41720_()).m_43299_();
    }

    @Override
    protected Item m_7881_() {
        return ModItems.SHATTERED_SWORD.get();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (result.m_82443_() instanceof LivingEntity target) {
            target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), this.damage);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Super runs first so an entity hit is dispatched to the damage handler before the blade
        // is discarded.
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_(TAG_DAMAGE, this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads the same key written on save, so a thrown blade keeps its damage across reloads.
        this.damage = tag.m_128457_(TAG_DAMAGE);
    }
}
