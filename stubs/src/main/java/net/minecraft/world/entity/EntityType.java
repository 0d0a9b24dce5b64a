// Stand-in for net.minecraft.world.entity.EntityType (Minecraft 1.20.1): factory, category and size of an entity kind.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<Skeleton> f_20524_ = Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.99F).m_20712_("skeleton");
    public static final EntityType<Wolf> f_20499_ = Builder.<Wolf>m_20704_(Wolf::new, MobCategory.CREATURE)
            .m_20699_(0.6F, 0.85F).m_20712_("wolf");
    public static final EntityType<Arrow> f_20548_ = Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.5F).m_20712_("arrow");
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20712_("item");
    public static final EntityType<Display.BlockDisplay> f_268573_ = Builder.<Display.BlockDisplay>m_20704_(Display.BlockDisplay::new, MobCategory.MISC)
            .m_20699_(0.0F, 0.0F).m_20712_("block_display");
    public static final EntityType<Display.ItemDisplay> f_268643_ = Builder.<Display.ItemDisplay>m_20704_(Display.ItemDisplay::new, MobCategory.MISC)
            .m_20699_(0.0F, 0.0F).m_20712_("item_display");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(Builder<T> b) {
        this.factory = b.factory;
        this.dimensions = b.dimensions;
    }

    // New entity of this type, or null for a type that cannot be summoned (the player).
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public EntityDimensions m_20680_() {
        return dimensions;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        // The category only steers natural spawning, which this host does not do.
        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        // Tracking range, update interval and velocity updates tune what is sent to clients, and
        // noSave keeps the entity out of chunk saves; this host has neither, so they keep nothing.
        public Builder<T> m_20702_(int range) {
            return this;
        }

        public Builder<T> m_20716_() {
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            return this;
        }

        // The id only feeds vanilla's data-fixer lookup, which this host has none of.
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(this);
        }
    }
}
