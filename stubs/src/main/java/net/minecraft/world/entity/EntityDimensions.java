// Stand-in for net.minecraft.world.entity.EntityDimensions (Minecraft 1.20.1): width and height of an entity box.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
        this.f_20379_ = fixed;
    }

    public static EntityDimensions m_20395_(float width, float height) {
        return new EntityDimensions(width, height, false);
    }

    /**
     * Scaling by 1 and 1 builds a new object here, where vanilla returns this.
     */
    public EntityDimensions m_20390_(float widthScale, float heightScale) {
        return f_20379_ ? this : new EntityDimensions(f_20377_ * widthScale, f_20378_ * heightScale, false);
    }
}
