/*
 * Drives a meteor on the server: on its first tick it spawns a spinning ground circle above the
 * target and a body of seven block displays, then each tick steps a fixed distance toward the
 * target, pulls the displays to its own position and sheds trail particles. Once the remaining
 * distance fits in one step, it snaps onto the target and explodes. The explosion emits particles
 * and a sound, damages and petrifies living non-players in range, and drops the body. The displays
 * are entities of their own, so a save keeps their UUIDs and a reloaded meteor reclaims them as
 * the level finds them. Removal of the meteor takes any remaining displays and the circle with it.
 */
package cn.nornetec.entity.projectile;

import cn.nornetec.client.particle.BlastwaveParticleOptions;
import cn.nornetec.registry.ModEffects;
import cn.nornetec.registry.ModEntities;
import cn.nornetec.registry.ModItems;
import cn.nornetec.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Meteor built from block displays that moves onto a target point, then detonates —
 * damaging and petrifying nearby non-player entities.
 */
public class MeteorEntity extends Entity {

    private static final String TAG_AGE = "age";
    private static final String TAG_TARGET_X = "target_x";
    private static final String TAG_TARGET_Y = "target_y";
    private static final String TAG_TARGET_Z = "target_z";
    private static final String TAG_RADIUS = "radius";
    private static final String TAG_DEBUFF = "debuff";
    private static final String TAG_DAMAGE = "damage";
    private static final String TAG_OWNER = "owner";
    /**
     * Used as a prefix: part UUIDs are stored under this key followed by their index, starting at
     * 0.
     */
    private static final String TAG_PART = "part";
    private static final String TAG_CIRCLE = "circle";

    /** Distance moved per tick. */
    private static final double FALL_SPEED = 1.2;

    /**
     * Server ticks since spawn, counted from 1. It drives the one-time setup at 1, circle removal
     * at 40 and meteor removal at 20 once exploded.
     */
    private int age = 0;
    private Vec3 target = Vec3.f_82478_;
    /**
     * Used twice at impact: to inflate the search box and, squared, as the spherical distance
     * limit.
     */
    private double radius = 4.0;
    private int debuffDuration = 160;
    private boolean exploded = false;
    /**
     * Fixed at construction from the owner's attributes and never recalculated, so later changes
     * to the owner do not affect it.
     */
    private float damage = 0F;
    /**
     * Only the UUID is kept; the player is looked up again at impact, so the owner may be absent
     * by then.
     */
    private UUID ownerUuid = null;

    /** Decor part BlockDisplays following the entity. 0: core, 1-3: first axis set, 4-6: second axis set. */
    private final List<Display.BlockDisplay> meteorParts = new ArrayList<>();
    /** Ground circle ItemDisplay above the target, spawned in the first tick. */
    private Display.ItemDisplay circle;
    /**
     * The parts and circle are saved with the world as entities of their own. A loaded meteor
     * keeps their UUIDs here until it finds them again.
     */
    private final List<UUID> loadedPartIds = new ArrayList<>();
    /**
     * Pending circle id from a load, cleared once the circle is found.
     */
    private UUID loadedCircleId;

    public MeteorEntity(EntityType<? extends MeteorEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /**
     * Start point x,y,z and target tx,ty,tz are independent, so the path can be any straight line,
     * not only a vertical drop.
     */
    public MeteorEntity(Level level, double x, double y, double z,
                        double tx, double ty, double tz, Player owner, double radius, int debuffDuration) {
        super(ModEntities.METEOR.get(), level);
        this.m_6034_(x, y, z);
        this.target = new Vec3(tx, ty, tz);
        this.radius = radius;
        this.debuffDuration = debuffDuration;
        if (owner != null) {
            this.ownerUuid = owner.m_20148_();
            double attack = owner.m_21133_(Attributes.f_22281_);
            double armor = owner.m_21133_(Attributes.f_22284_);
            // For example, attack 5 and armor 10 give 5*2 + 10 = 20 damage; with no owner both the
            // UUID and damage stay at their defaults.
            this.damage = (float) (attack * 2.0 + armor * 1.0);
        }
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All state, age included, advances only on the server; the client copy never counts.
        if (this.m_9236_().f_46443_) return;
        age++;

        // The cast holds because client levels have already returned above.
        ServerLevel sl = (ServerLevel) this.m_9236_();

        // Loaded from a save: take back the parts and circle saved with it.
        loadedPartIds.removeIf(id -> sl.m_8791_(id) instanceof Display.BlockDisplay part && meteorParts.add(part));
        // Like the part ids above, the circle lookup repeats every tick until it succeeds. An id
        // that is never found stays pending and is written back on the next save.
        if (loadedCircleId != null && sl.m_8791_(loadedCircleId) instanceof Display.ItemDisplay loaded) {
            circle = loaded;
            loadedCircleId = null;
        }

        // First tick: spawn the target circle + body parts + dark dust cloud
        if (age == 1) {
            // Runs only for a fresh meteor: a loaded one restores age at 1 or more, so after the
            // increment it never equals 1 and the visuals are not spawned twice.
            spawnCircle(sl);
            spawnMeteorVisual(sl);
            sl.m_8767_(new DustParticleOptions(new Vector3f(0.0F, 0.0F, 0.0F), 15.0F),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 400, 5.0, 2.0, 5.0, 0.0);
        }

        // Circle spins (yaw only — pitch stays at the spawn tilt)
        if (circle != null && !circle.m_213877_()) {
            // Two degrees per tick from age 1 through age 40 turns it 80 degrees before it is
            // removed.
            circle.m_146922_(circle.m_146908_() - 2.0F);
        }
        // Circle is temporary: removed once age reaches 40 ticks
        if (circle != null && !circle.m_213877_() && age >= 40) {
            // Happens on age alone, whether or not the meteor has exploded yet.
            circle.m_146870_();
        }

        // After the explosion nothing moves or trails; the entity only waits for the age check
        // below.
        if (!exploded) {
            // Move toward the target
            Vec3 toTarget = target.m_82546_(this.m_20182_());
            double dist = toTarget.m_82553_();
            // Snapping prevents overshoot. For example, 2.0 blocks away it moves 1.2, leaving 0.8,
            // and on the next tick it lands exactly on the target and explodes.
            if (dist <= FALL_SPEED) {
                this.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
                explode(sl);
            } else {
                // The direction is normalised, then scaled, so every step is exactly FALL_SPEED
                // long whatever the remaining distance.
                Vec3 movement = toTarget.m_82541_().m_82490_(FALL_SPEED);
                this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);
            }

            // All parts keep static offsets — orientation is baked into the part transforms.
            for (Display.BlockDisplay part : meteorParts) {
                // In the explosion tick the list has already been cleared by explode, so this loop
                // does nothing then.
                if (part != null && !part.m_213877_()) {
                    // Each part sits at the entity's exact position; its visible offset comes from
                    // the translation set when it was spawned.
                    part.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                }
            }

            // Trail particles behind and around the meteor
            Vec3 dir = toTarget.m_82541_();
            // The direction comes from before this tick's move, so this burst sits one block
            // behind the meteor along its path.
            sl.m_8767_(ParticleTypes.f_123744_,
                    this.m_20185_() - dir.f_82479_, this.m_20186_() - dir.f_82480_, this.m_20189_() - dir.f_82481_,
                    3, 0.2, 0.2, 0.2, 0.0);
            sl.m_8767_(ParticleTypes.f_123744_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 1.0, 1.0, 1.0, 0.05);
            sl.m_8767_(ParticleTypes.f_123756_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 1.0, 1.0, 1.0, 0.05);
            sl.m_8767_(ParticleTypes.f_123796_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 0.5, 0.5, 0.5, 0.1);
            // Amber dust, larger and more widely spread than the smoke above it.
            sl.m_8767_(new DustParticleOptions(new Vector3f(1.0F, 0.718F, 0.0F), 2.0F),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 30, 2.0, 2.0, 2.0, 0.05);
        }

        // Remove after explosion animation
        if (exploded && age >= 20) {
            // The explosion happens when the meteor arrives, so a meteor dropped from about 30
            // blocks explodes at age 25 and is removed in that same tick. A short fall waits until
            // age 20 for removal.
            this.m_146870_();
        }
    }

    // ========== Target circle ==========

    private void spawnCircle(ServerLevel sl) {
        circle = new Display.ItemDisplay(EntityType.f_268643_, sl);
        // Half a block above the target point.
        circle.m_6034_(target.f_82479_, target.f_82480_ + 0.5, target.f_82481_);
        circle.m_20088_().m_135381_(Display.ItemDisplay.f_268601_, ItemDisplayContext.NONE.m_269462_());
        circle.m_20088_().m_135381_(Display.ItemDisplay.f_268455_,
                new ItemStack(ModItems.VORTEX_METEOR_CIRCLE_FX.get()));
        // Thin along its own depth axis; the 90 degree pitch below lays that face flat.
        circle.m_20088_().m_135381_(Display.f_268489_, new Vector3f(18.0F, 18.0F, 1.0F));
        // Tilted flat by pitch; spin is yaw only.
        circle.m_146922_(0);
        circle.m_146926_(90F);
        // The circle is an independent entity; this meteor only keeps a reference to it.
        sl.m_7967_(circle);
    }

    // ========== Meteor visual composition ==========

    /**
     * Builds the meteor body from block displays centred on this entity.
     */
    private void spawnMeteorVisual(ServerLevel sl) {
        // Core cube centred on the entity.
        Display.BlockDisplay core = new Display.BlockDisplay(EntityType.f_268573_, sl);
        // Every part is placed at the entity; its shape and centring come from the scale and
        // translation values.
        core.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        core.m_20088_().m_135381_(Display.BlockDisplay.f_268543_, Blocks.f_50493_.m_49966_());
        core.m_20088_().m_135381_(Display.f_268489_, new Vector3f(3F, 3F, 3F));
        // Half of the 3-block scale, so the cube spans -1.5 to 1.5 on each axis around the entity.
        core.m_20088_().m_135381_(Display.f_268598_, new Vector3f(-1.5F, -1.5F, -1.5F));
        sl.m_7967_(core);
        meteorParts.add(core);

        // Three boxes around the core, each long along a different axis.
        float[][] boulderScales      = {{3F, 7F, 1.5F}, {7F, 1.5F, 3F}, {1.5F, 3F, 7F}};
        // Negative half-extents centre each box on the entity.
        float[][] boulderTranslation = {{-1.5F, -3.5F, -0.75F}, {-3.5F, -0.75F, -1.5F}, {-0.75F, -1.5F, -3.5F}};
        // For instance, box 0 at scale 3x7x1.5 with translation -1.5,-3.5,-0.75 spans 3.5 blocks
        // above and below the centre.
        for (int i = 0; i < 3; i++) {
            Display.BlockDisplay b = new Display.BlockDisplay(EntityType.f_268573_, sl);
            b.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            b.m_20088_().m_135381_(Display.BlockDisplay.f_268543_, Blocks.f_50502_.m_49966_());
            b.m_20088_().m_135381_(Display.f_268489_,
                    new Vector3f(boulderScales[i][0], boulderScales[i][1], boulderScales[i][2]));
            b.m_20088_().m_135381_(Display.f_268598_,
                    new Vector3f(boulderTranslation[i][0], boulderTranslation[i][1], boulderTranslation[i][2]));
            sl.m_7967_(b);
            meteorParts.add(b);
        }

        // Three centred slabs, each thin along a different axis:
        //   5x5x1, 1x5x5, 5x1x5
        float[][] chunkScales      = {{5F, 5F, 1F}, {1F, 5F, 5F}, {5F, 1F, 5F}};
        // Again half of each scale: 5x5x1 gives -2.5,-2.5,-0.5.
        float[][] chunkTranslation = {{-2.5F, -2.5F, -0.5F}, {-0.5F, -2.5F, -2.5F}, {-2.5F, -0.5F, -2.5F}};
        for (int i = 0; i < 3; i++) {
            Display.BlockDisplay ch = new Display.BlockDisplay(EntityType.f_268573_, sl);
            ch.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            ch.m_20088_().m_135381_(Display.BlockDisplay.f_268543_, Blocks.f_50530_.m_49966_());
            ch.m_20088_().m_135381_(Display.f_268489_,
                    new Vector3f(chunkScales[i][0], chunkScales[i][1], chunkScales[i][2]));
            ch.m_20088_().m_135381_(Display.f_268598_,
                    new Vector3f(chunkTranslation[i][0], chunkTranslation[i][1], chunkTranslation[i][2]));
            sl.m_7967_(ch);
            meteorParts.add(ch);
        }
    }

    // ========== Explosion ==========

    private void explode(ServerLevel sl) {
        // Set first, so the remaining part of this tick and every later tick skip movement.
        exploded = true;

        // Explosion particle burst
        sl.m_8767_(ParticleTypes.f_123747_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 50, 5.0, 10.0, 5.0, 0.0);
        sl.m_8767_(ParticleTypes.f_123756_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 100, 5.0, 5.0, 5.0, 0.0);
        sl.m_8767_(ParticleTypes.f_123796_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 300, 5.0, 5.0, 5.0, 0.1);
        sl.m_8767_(ParticleTypes.f_123744_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 300, 5.0, 5.0, 5.0, 0.1);
        sl.m_8767_(ParticleTypes.f_123812_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 30, 5.0, 5.0, 5.0, 0.0);
        // Blastwave just above the impact point
        sl.m_8767_(new BlastwaveParticleOptions(
                        new Vector3f(1.0F, 0.82F, 0.15F), 28f),
                this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 1, 0, 0, 0, 0);

        sl.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ModSounds.VORTEX_BIG_EXPLOSION.get(),
                SoundSource.BLOCKS, 4.5f, 0.7f);

        // Particle ring around the impact
        spawnRangeCircle(sl, this.m_20186_() + 1);

        // Damage and petrify non-player entities within radius
        Player owner = ownerUuid == null ? null : sl.m_46003_(ownerUuid);
        // The box search is cheap but cubic; players are excluded here.
        List<LivingEntity> targets = sl.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(radius), e -> e.m_6084_() && !(e instanceof Player));
        for (LivingEntity target : targets) {
            // Trims the box corners. With radius 4, an entity offset by 3,0,3 is inside the box,
            // but its squared distance of 18 exceeds 16, so it is skipped.
            if (target.m_20280_(this) <= radius * radius) {
                // Clears the hurt cooldown so that an earlier hit cannot absorb this one.
                target.f_19802_ = 0;
                // damage stays 0 when there was no owner at construction. Those only petrify.
                if (damage > 0) {
                    target.m_6469_(owner != null ? target.m_269291_().m_269075_(owner)
                            : target.m_269291_().m_269264_(), damage);
                }
                // Applied even when damage is 0, and lasts debuffDuration ticks at the lowest
                // level.
                target.m_7292_(new MobEffectInstance(
                        ModEffects.PETRIFIED.get(), debuffDuration, 0, false, false, true));
            }
        }

        // Remove all decor parts immediately on explosion
        for (Display.BlockDisplay part : meteorParts) {
            if (part != null && !part.m_213877_()) {
                part.m_146870_();
            }
        }
        // Emptied so that later tick loops and removal have nothing left to handle.
        meteorParts.clear();
    }

    /** Particle ring of radius 3 around the blast point, drawn twice. */
    private void spawnRangeCircle(ServerLevel sl, double y) {
        // 36 points spaced 10 degrees apart make one full circle.
        int points = 36;
        // Two passes of 36 points with 2 particles each emit 144 particles in total.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < points; i++) {
                double theta = Math.toRadians(i * 10.0);
                double dx = Math.cos(theta) * 3.0;
                double dz = Math.sin(theta) * 3.0;
                sl.m_8767_(ParticleTypes.f_175828_,
                        this.m_20185_() + dx, y, this.m_20189_() + dz, 2, 0.05, 0.05, 0.05, 0);
            }
        }
    }

    // ========== Removal ==========

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Clean up all decor parts when entity is removed
        for (Display.BlockDisplay part : meteorParts) {
            // Runs whatever the removal reason, so a meteor removed before impact also takes its
            // body with it.
            if (part != null && !part.m_213877_()) {
                part.m_146870_();
            }
        }
        meteorParts.clear();
        // The circle may already be gone after age 40; the guard skips it then.
        if (circle != null && !circle.m_213877_()) circle.m_146870_();
        // The parent call comes last, after the displays have been handled.
        super.m_142687_(reason);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads back as 0, so a tag without radius loads radius 0 and hits nothing.
        this.age = tag.m_128451_(TAG_AGE);
        this.target = new Vec3(tag.m_128459_(TAG_TARGET_X), tag.m_128459_(TAG_TARGET_Y), tag.m_128459_(TAG_TARGET_Z));
        this.radius = tag.m_128459_(TAG_RADIUS);
        this.debuffDuration = tag.m_128451_(TAG_DEBUFF);
        this.exploded = tag.m_128471_("exploded");
        this.damage = tag.m_128457_(TAG_DAMAGE);
        if (tag.m_128403_(TAG_OWNER)) this.ownerUuid = tag.m_128342_(TAG_OWNER);
        // Reads part0, part1 and so on, stopping at the first missing index, so saves must number
        // the parts without gaps.
        for (int i = 0; tag.m_128403_(TAG_PART + i); i++) loadedPartIds.add(tag.m_128342_(TAG_PART + i));
        // Only the id is kept here; the tick method matches it to the circle entity once the level
        // contains it.
        if (tag.m_128403_(TAG_CIRCLE)) this.loadedCircleId = tag.m_128342_(TAG_CIRCLE);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_(TAG_AGE, age);
        tag.m_128347_(TAG_TARGET_X, target.f_82479_);
        tag.m_128347_(TAG_TARGET_Y, target.f_82480_);
        tag.m_128347_(TAG_TARGET_Z, target.f_82481_);
        tag.m_128347_(TAG_RADIUS, radius);
        tag.m_128405_(TAG_DEBUFF, debuffDuration);
        tag.m_128379_("exploded", exploded);
        tag.m_128350_(TAG_DAMAGE, damage);
        if (ownerUuid != null) tag.m_128362_(TAG_OWNER, ownerUuid);
        // A single counter spans both loops, so found parts and still-pending ids share one
        // gap-free sequence. For example, 5 found and 2 pending are saved as part0 to part6.
        int i = 0;
        for (Display.BlockDisplay part : meteorParts) tag.m_128362_(TAG_PART + i++, part.m_20148_());
        for (UUID id : loadedPartIds) tag.m_128362_(TAG_PART + i++, id);
        // The circle field is not cleared when the circle is removed at age 40, so its UUID is
        // still written after that; on load it simply stays pending.
        if (circle != null || loadedCircleId != null) {
            tag.m_128362_(TAG_CIRCLE, circle != null ? circle.m_20148_() : loadedCircleId);
        }
    }
}
