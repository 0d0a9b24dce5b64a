// Stand-in for net.minecraft.world.entity.Entity (Minecraft 1.20.1 + Forge): position, motion, box, ticking, removal, data and save/load.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private CompoundTag persistentData;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private int ticksFrozen;
    private RemovalReason removalReason;
    public int f_19797_;
    public int f_19802_;
    public float f_19789_;
    public boolean f_19811_;
    public boolean f_19812_;
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.dimensions = type.m_20680_();
        // Only the subclass's synced values get defined: Minecraft's Entity also defines its own
        // shared flags and air supply, and Forge posts EntityConstructing here.
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
        this.eyeHeight = this.m_6380_(Pose.STANDING, this.dimensions);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    // Forge: free-form data saved under "ForgeData".
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    // ---- position, size, rotation ----

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        float half = dimensions.f_20377_ / 2.0F;
        this.bb = new AABB(x - half, y, z - half, x + half, y + dimensions.f_20378_, z + half);
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public void m_6210_() {
        this.dimensions = m_6972_(Pose.STANDING);
        this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }

    public float m_20192_() {
        return eyeHeight;
    }

    public double m_20188_() {
        return m_20186_() + eyeHeight;
    }

    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    // Unit look vector; partialTicks blends from last tick's rotation.
    public Vec3 m_20252_(float partialTicks) {
        float pitch = f_19860_ + (xRot - f_19860_) * partialTicks;
        float yaw = f_19859_ + (yRot - f_19859_) * partialTicks;
        // Exact Math.sin and Math.cos replace Minecraft's Mth lookup table, so results can differ
        // slightly in the last digits.
        double pitchRad = Math.toRadians(pitch);
        double negYawRad = Math.toRadians(-yaw);
        return new Vec3(Math.sin(negYawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(negYawRad) * Math.cos(pitchRad));
    }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x;
        double dy = m_20186_() - y;
        double dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 point) {
        return m_20275_(point.f_82479_, point.f_82480_, point.f_82481_);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    // ---- motion and flags ----

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    // Sprinting comes from a client's movement keys, which this host has none of.
    public boolean m_20142_() {
        return false;
    }

    /**
     * Ignores fire immunity, which Minecraft checks here.
     */
    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    /**
     * Skips Minecraft's fire-protection reduction for living entities and keeps only the larger
     * tick count.
     */
    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    // No stand-in entity type is freeze-immune.
    public boolean m_142079_() {
        return true;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    public boolean m_6087_() {
        return false;
    }

    protected MovementEmission m_142319_() {
        return MovementEmission.ALL;
    }

    public boolean m_7306_(Entity other) {
        return this == other;
    }

    // Allies share a team; the stand-in has no scoreboard teams.
    public boolean m_7307_(Entity other) {
        return false;
    }

    // ---- life cycle ----

    public void m_8119_() {
        m_6075_();
    }

    // Rotation history, burning (1 damage each second on the server), hurt-cooldown countdown.
    public void m_6075_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
        // Fire immunity and water are not checked, and the client keeps its fire ticks where
        // Minecraft clears them.
        if (remainingFireTicks > 0 && !level.f_46443_) {
            if (remainingFireTicks % 20 == 0) {
                m_6469_(m_269291_().m_269549_(), 1.0F);
            }
            remainingFireTicks--;
        }
        if (f_19802_ > 0) {
            f_19802_--;
        }
    }

    // Plain entities only note the hit; LivingEntity does real damage.
    public boolean m_6469_(DamageSource source, float amount) {
        f_19864_ = true;
        return false;
    }

    // Client-side reaction to Level.broadcastEntityEvent; plain entities react to none of the ids used here.
    public void m_7822_(byte id) {
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    /**
     * Only records the first reason; Minecraft also dismounts riders and notifies the level's
     * entity callback.
     */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    // Drops the stack as an item entity at the feet; null when empty or on the client.
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        // The dropped item gets no default pick-up delay, unlike Minecraft, and Forge's drop
        // capture is skipped.
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    // ---- save / load ----

    public CompoundTag m_20240_(CompoundTag tag) {
        // Flat keys of its own stand where Minecraft writes Pos, Motion and Rotation as list tags
        // and also saves fire, air, fall distance and the ground flag.
        tag.m_128347_("PosX", m_20185_());
        tag.m_128347_("PosY", m_20186_());
        tag.m_128347_("PosZ", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        // No checks on loaded values, unlike Minecraft, which clamps motion and position and
        // rejects non-finite positions.
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        yRot = tag.m_128457_("Yaw");
        xRot = tag.m_128457_("Pitch");
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData");
        }
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER
    }

    public enum MovementEmission {
        NONE,
        ALL
    }
}
