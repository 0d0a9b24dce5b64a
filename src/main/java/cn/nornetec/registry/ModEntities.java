/*
 * Declares the entity types of the celestisynth_enhanced namespace as static RegistryObject
 * fields, all fed through one shared DeferredRegister, ENTITY_TYPES. Each field passes a path and
 * a supplier to ENTITY_TYPES.register. The supplier runs its EntityType.Builder chain only when
 * Forge fires entity-type registration for that register, and the built type is then reached
 * through the field's get(). Every chain starts with m_20704_, given a constructor reference and a
 * MobCategory, and ends with m_20712_, given the same string as the path. ENTITY_TYPES is declared
 * first because static fields initialise in textual order; if it came later, every register call
 * would see null.
 */
package cn.nornetec.registry;

import cn.nornetec.entity.ElectricEelWhip;
import cn.nornetec.entity.attack.Candlash;
import cn.nornetec.entity.attack.Coldsnap;
import cn.nornetec.entity.attack.Constellation;
import cn.nornetec.entity.attack.DominatorWhip;
import cn.nornetec.entity.attack.HalibutCompanionFish;
import cn.nornetec.entity.attack.HalibutFishSwarm;
import cn.nornetec.entity.attack.Kaleidoscope;
import cn.nornetec.entity.attack.LeatherWhip;
import cn.nornetec.entity.attack.PermafrostCloud;
import cn.nornetec.entity.attack.SeaDomain;
import cn.nornetec.entity.mob.ElectricEel;
import cn.nornetec.entity.mob.EnhancedRainfallTurret;
import cn.nornetec.entity.projectile.BambooPillar;
import cn.nornetec.entity.projectile.BlackHoleEntity;
import cn.nornetec.entity.projectile.ChainOfSouls;
import cn.nornetec.entity.projectile.ConstellationMeteor;
import cn.nornetec.entity.projectile.DivineJusticeSpearEntity;
import cn.nornetec.entity.projectile.DivineRainEntity;
import cn.nornetec.entity.projectile.DominatorOmenProjectile;
import cn.nornetec.entity.projectile.DominatorPhantom;
import cn.nornetec.entity.projectile.ElectricOrbEntity;
import cn.nornetec.entity.projectile.EnergySpark;
import cn.nornetec.entity.projectile.EnhancedBreezeRoarSlash;
import cn.nornetec.entity.projectile.EnhancedBreezeSlash;
import cn.nornetec.entity.projectile.EnhancedRainfallLaser;
import cn.nornetec.entity.projectile.EnhancedSolarisEmber;
import cn.nornetec.entity.projectile.EternalThunder;
import cn.nornetec.entity.projectile.GeoPillarEntity;
import cn.nornetec.entity.projectile.GhostClawProjectile;
import cn.nornetec.entity.projectile.HalibutArrow;
import cn.nornetec.entity.projectile.HfMurasamaSlash;
import cn.nornetec.entity.projectile.MeteorEntity;
import cn.nornetec.entity.projectile.NoteProjectile;
import cn.nornetec.entity.projectile.RComet;
import cn.nornetec.entity.projectile.RMagicMissileProjectile;
import cn.nornetec.entity.projectile.SpinArkProjectile;
import cn.nornetec.entity.projectile.SummonedSword;
import cn.nornetec.entity.projectile.SunderingScissors;
import cn.nornetec.entity.projectile.SwingSlash;
import cn.nornetec.entity.projectile.TearNeedle;
import cn.nornetec.entity.projectile.ThrownShatteredBlade;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static final fields and no methods, so loading this class is what queues all the
 * registrations below, in declaration order.
 */
public class ModEntities {
    /**
     * The namespace string is joined with each path below to form the id; for example,
     * "enhanced_rainfall_laser" becomes celestisynth_enhanced:enhanced_rainfall_laser. Each path
     * must be unique within this register, because DeferredRegister rejects a second register call
     * with a name it already holds.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "celestisynth_enhanced");

    /**
     * One of nine entries that call setShouldReceiveVelocityUpdates(true); all nine pass 1 to
     * m_20717_ and 32, 10 or 4 to m_20702_. The explicit <EnhancedRainfallLaser> type argument
     * fixes the builder's type before the chained calls.
     */
    public static final RegistryObject<EntityType<EnhancedRainfallLaser>> ENHANCED_LASER =
            ENTITY_TYPES.register("enhanced_rainfall_laser",
                    () -> EntityType.Builder.<EnhancedRainfallLaser>m_20704_(EnhancedRainfallLaser::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("enhanced_rainfall_laser")
            );

    /**
     * No type argument is given to m_20704_, so the builder's type is inferred from
     * EnhancedRainfallTurret::new alone. The class comes from the mob package but is still
     * registered as MobCategory.MISC. It sets no velocity flag and passes 3 to m_20717_. Its 64
     * for m_20702_ is shared only with HALIBUT_FISH_SWARM.
     */
    public static final RegistryObject<EntityType<EnhancedRainfallTurret>> ENHANCED_TURRET =
            ENTITY_TYPES.register("enhanced_rainfall_turret",
                    () -> EntityType.Builder.m_20704_(EnhancedRainfallTurret::new, MobCategory.MISC)
                            .m_20699_(0.8f, 1.2f)
                            .m_20702_(64)
                            .m_20717_(3)
                            .m_20712_("enhanced_rainfall_turret")
            );
    /**
     * Uses the same builder values as ENHANCED_LASER and BREEZE_ROAR_SLASH: 0.5f twice, 32, 1, and
     * velocity updates on. Each supplier builds its own type, so editing one of the three leaves
     * the others unchanged.
     */
    public static final RegistryObject<EntityType<EnhancedBreezeSlash>> BREEZE_SLASH =
            ENTITY_TYPES.register("enhanced_breeze_slash",
                    () -> EntityType.Builder.<EnhancedBreezeSlash>m_20704_(EnhancedBreezeSlash::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("enhanced_breeze_slash")
            );
    // 强化BreezeRoar飞刃实体注册
    public static final RegistryObject<EntityType<EnhancedBreezeRoarSlash>> BREEZE_ROAR_SLASH =
            ENTITY_TYPES.register("enhanced_breeze_roar_slash",
                    () -> EntityType.Builder.<EnhancedBreezeRoarSlash>m_20704_(EnhancedBreezeRoarSlash::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("enhanced_breeze_roar_slash")
            );
    /**
     * Differs from the laser and the two breeze slashes only by passing 0.4f instead of 0.5f to
     * m_20699_.
     */
    public static final RegistryObject<EntityType<EnhancedSolarisEmber>> SOLARIS_EMBER =
            ENTITY_TYPES.register("enhanced_solaris_ember",
                    () -> EntityType.Builder.<EnhancedSolarisEmber>m_20704_(EnhancedSolarisEmber::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("enhanced_solaris_ember")
            );
    /**
     * The other entry besides ENHANCED_TURRET with no type argument on m_20704_, and the only
     * entry passing 32 to m_20702_ that does not set velocity updates. Its pair, 0.9f then 2.0f,
     * is the only unequal one among the 32 entries.
     */
    public static final RegistryObject<EntityType<BambooPillar>> BAMBOO_PILLAR =
            ENTITY_TYPES.register("bamboo_pillar",
                    () -> EntityType.Builder.m_20704_(BambooPillar::new, MobCategory.MISC)
                            .m_20699_(0.9f, 2.0f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .m_20712_("bamboo_pillar")
            );
    /**
     * Besides the turret's 3, only this entry and HALIBUT_ARROW pass more than 1 to m_20717_ (10
     * and 20). They also pass 4 to m_20702_, one of the smallest values used. Look at both entries
     * together before copying either.
     */
    public static final RegistryObject<EntityType<NoteProjectile>> NOTE_PROJECTILE =
            ENTITY_TYPES.register("note_projectile",
                    () -> EntityType.Builder.<NoteProjectile>m_20704_(NoteProjectile::new, MobCategory.MISC)
                            .m_20699_(0.35f, 0.35f)
                            .m_20702_(4)
                            .m_20717_(10)
                            .m_20716_()
                            .m_20712_("note_projectile")
            );
    /**
     * Combines velocity updates with m_20716_; only NOTE_PROJECTILE and ELECTRIC_EEL_WHIP also
     * call m_20716_. Any added setting must come before m_20712_, since m_20712_ returns the
     * EntityType that the supplier hands back, and no builder call can follow it.
     */
    public static final RegistryObject<EntityType<HfMurasamaSlash>> HF_MURASAMA_SLASH =
            ENTITY_TYPES.register("hf_murasama_slash",
                    () -> EntityType.Builder.<HfMurasamaSlash>m_20704_(HfMurasamaSlash::new, MobCategory.MISC)
                            .m_20699_(0.6f, 0.6f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20716_()
                            .m_20712_("hf_murasama_slash")
            );
    /**
     * Passes 4 to m_20702_, the lowest value here, shared with NOTE_PROJECTILE and HALIBUT_ARROW.
     * Unlike those two, it keeps m_20717_ at 1 and sets velocity updates. Its 0.25f pair matches
     * R_MAGIC_MISSILE.
     */
    public static final RegistryObject<EntityType<ElectricOrbEntity>> ELECTRIC_ORB =
            ENTITY_TYPES.register("electric_orb",
                    () -> EntityType.Builder.<ElectricOrbEntity>m_20704_(ElectricOrbEntity::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(4)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("electric_orb")
            );
    /**
     * The only entry with MobCategory.WATER_CREATURE; every other type here is MISC. Like
     * PERMAFROST_CLOUD, it never calls m_20717_, so whatever the builder holds by default stays.
     * The upper-case F literals are the same float values as the lower-case ones elsewhere.
     */
    public static final RegistryObject<EntityType<ElectricEel>> ELECTRIC_EEL =
            ENTITY_TYPES.register("electric_eel",
                    () -> EntityType.Builder.<ElectricEel>m_20704_(ElectricEel::new, MobCategory.WATER_CREATURE)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(10)
                            .m_20712_("electric_eel")
            );
    /**
     * Passes the int literals 0 and 0 to m_20699_, which widen to 0f. That matches the six other
     * zero-sized entries: CANDLASH, COLDSNAP, KALEIDOSCOPE, CONSTELLATION, LEATHER_WHIP and
     * DOMINATOR_WHIP. It is one of the three entries that call m_20716_.
     */
    public static final RegistryObject<EntityType<ElectricEelWhip>> ELECTRIC_EEL_WHIP =
            ENTITY_TYPES.register("electric_eel_whip",
                    () -> EntityType.Builder.<ElectricEelWhip>m_20704_(ElectricEelWhip::new, MobCategory.MISC)
                            .m_20699_(0, 0)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20716_()
                            .m_20712_("electric_eel_whip")
            );


    /**
     * Velocity updates with 10 passed to m_20702_; R_MAGIC_MISSILE and CONSTELLATION_METEOR are
     * the only other entries combining those two settings.
     */
    public static final RegistryObject<EntityType<RComet>> R_COMET =
            ENTITY_TYPES.register("r_comet",
                    () -> EntityType.Builder.<RComet>m_20704_(RComet::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("r_comet")
            );

    /**
     * Same chain as R_COMET except for the 0.25f pair, which matches ELECTRIC_ORB.
     */
    public static final RegistryObject<EntityType<RMagicMissileProjectile>> R_MAGIC_MISSILE =
            ENTITY_TYPES.register("r_magic_missile",
                    () -> EntityType.Builder.<RMagicMissileProjectile>m_20704_(RMagicMissileProjectile::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("r_magic_missile")
            );

    /**
     * The only entry passing 6 to m_20702_. DIVINE_JUSTICE_SPEAR's 8 is the only other value
     * between 4 and 10.
     */
    public static final RegistryObject<EntityType<ThrownShatteredBlade>> SHATTERED_BLADE =
            ENTITY_TYPES.register("shattered_blade",
                    () -> EntityType.Builder.<ThrownShatteredBlade>m_20704_(ThrownShatteredBlade::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.3f)
                            .m_20702_(6)
                            .m_20717_(1)
                            .m_20712_("shattered_blade")
            );

    /**
     * Many later entries share this pattern: 10 and 1, no velocity flag and no m_20716_ call. They
     * differ mainly in the m_20699_ pair.
     */
    public static final RegistryObject<EntityType<EnergySpark>> ENERGY_SPARK =
            ENTITY_TYPES.register("energy_spark",
                    () -> EntityType.Builder.<EnergySpark>m_20704_(EnergySpark::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("energy_spark")
            );

    /**
     * Its 0.3f, 0.3f pair is shared only with SHATTERED_BLADE; the rest follows the 10 and 1
     * pattern.
     */
    public static final RegistryObject<EntityType<ChainOfSouls>> CHAIN_OF_SOULS =
            ENTITY_TYPES.register("chain_of_souls",
                    () -> EntityType.Builder.<ChainOfSouls>m_20704_(ChainOfSouls::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.3f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("chain_of_souls")
            );

    /**
     * Has the same settings as COLDSNAP, KALEIDOSCOPE, CONSTELLATION, LEATHER_WHIP and
     * DOMINATOR_WHIP. Only the class, path and build string differ, so a change meant for the
     * whole group has to be made six times.
     */
    public static final RegistryObject<EntityType<Candlash>> CANDLASH =
            ENTITY_TYPES.register("candlash",
                    () -> EntityType.Builder.<Candlash>m_20704_(Candlash::new, MobCategory.MISC)
                            .m_20699_(0f, 0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("candlash")
            );

    /**
     * Builder chain is identical to CANDLASH line for line. When renaming, keep the path and the
     * m_20712_ string equal, as every entry in this file does.
     */
    public static final RegistryObject<EntityType<Coldsnap>> COLDSNAP =
            ENTITY_TYPES.register("coldsnap",
                    () -> EntityType.Builder.<Coldsnap>m_20704_(Coldsnap::new, MobCategory.MISC)
                            .m_20699_(0f, 0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("coldsnap")
            );

    /**
     * Third zero-sized entry in a row. Its supplier is a separate lambda, so after registration
     * get() returns a type built for this field alone, not one shared with CANDLASH or COLDSNAP.
     */
    public static final RegistryObject<EntityType<Kaleidoscope>> KALEIDOSCOPE =
            ENTITY_TYPES.register("kaleidoscope",
                    () -> EntityType.Builder.<Kaleidoscope>m_20704_(Kaleidoscope::new, MobCategory.MISC)
                            .m_20699_(0f, 0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("kaleidoscope")
            );

    /**
     * Its first m_20699_ argument, 3.5f, is the largest single value in the file, paired with
     * 0.3f. That makes it the only pair differing more than tenfold (3.5 / 0.3 ≈ 11.7). It omits
     * m_20717_, as only ELECTRIC_EEL also does.
     */
    public static final RegistryObject<EntityType<PermafrostCloud>> PERMAFROST_CLOUD =
            ENTITY_TYPES.register("permafrost_cloud",
                    () -> EntityType.Builder.<PermafrostCloud>m_20704_(PermafrostCloud::new, MobCategory.MISC)
                            .m_20699_(3.5f, 0.3f)
                            .m_20702_(10)
                            .m_20712_("permafrost_cloud")
            );

    /**
     * Zero-sized. CONSTELLATION_METEOR below is a separate type with its own 0.5f pair and
     * velocity updates, so settings changed here do not carry over to it.
     */
    public static final RegistryObject<EntityType<Constellation>> CONSTELLATION =
            ENTITY_TYPES.register("constellation",
                    () -> EntityType.Builder.<Constellation>m_20704_(Constellation::new, MobCategory.MISC)
                            .m_20699_(0f, 0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("constellation")
            );

    /**
     * Last entry that sets velocity updates. It is distinct from METEOR, whose path is
     * vortex_meteor and which uses a 3.0f pair with no velocity flag.
     */
    public static final RegistryObject<EntityType<ConstellationMeteor>> CONSTELLATION_METEOR =
            ENTITY_TYPES.register("constellation_meteor",
                    () -> EntityType.Builder.<ConstellationMeteor>m_20704_(ConstellationMeteor::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .setShouldReceiveVelocityUpdates(true)
                            .m_20712_("constellation_meteor")
            );

    /**
     * Zero-sized with the common 10 and 1, the same chain as DOMINATOR_WHIP. ELECTRIC_EEL_WHIP
     * differs from both only by its m_20716_ call.
     */
    public static final RegistryObject<EntityType<LeatherWhip>> LEATHER_WHIP =
            ENTITY_TYPES.register("leather_whip",
                    () -> EntityType.Builder.<LeatherWhip>m_20704_(LeatherWhip::new, MobCategory.MISC)
                            .m_20699_(0f, 0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("leather_whip")
            );

    /**
     * Its 0.1f pair is the smallest non-zero size here, shared only with HALIBUT_FISH_SWARM, which
     * passes 64 instead of 10 to m_20702_.
     */
    public static final RegistryObject<EntityType<SeaDomain>> SEA_DOMAIN =
            ENTITY_TYPES.register("sea_domain",
                    () -> EntityType.Builder.<SeaDomain>m_20704_(SeaDomain::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("sea_domain")
            );

    /**
     * Plain 0.5f, 10 and 1. It matches ENERGY_SPARK and SPIN_ARK_PROJECTILE in everything but
     * class, path and build string.
     */
    public static final RegistryObject<EntityType<HalibutCompanionFish>> HALIBUT_COMPANION_FISH =
            ENTITY_TYPES.register("halibut_companion_fish",
                    () -> EntityType.Builder.<HalibutCompanionFish>m_20704_(HalibutCompanionFish::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("halibut_companion_fish")
            );

    /**
     * Passes 20 to m_20717_, the largest value given to it anywhere in this register. Its 0.5f
     * pair and lack of a velocity flag match HALIBUT_COMPANION_FISH.
     */
    public static final RegistryObject<EntityType<HalibutArrow>> HALIBUT_ARROW =
            ENTITY_TYPES.register("halibut_arrow",
                    () -> EntityType.Builder.<HalibutArrow>m_20704_(HalibutArrow::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(4)
                            .m_20717_(20)
                            .m_20712_("halibut_arrow")
            );

    /**
     * Shares 64 for m_20702_ with ENHANCED_TURRET while using one of the two smallest non-zero
     * pairs. The two are separate builder arguments, so changing one does not change the other.
     */
    public static final RegistryObject<EntityType<HalibutFishSwarm>> HALIBUT_FISH_SWARM =
            ENTITY_TYPES.register("halibut_fish_swarm",
                    () -> EntityType.Builder.<HalibutFishSwarm>m_20704_(HalibutFishSwarm::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("halibut_fish_swarm")
            );
    /**
     * Last of the seven zero-sized entries. The DOMINATOR_PHANTOM and DOMINATOR_OMEN_PROJECTILE
     * entries that follow are not zero-sized.
     */
    public static final RegistryObject<EntityType<DominatorWhip>> DOMINATOR_WHIP =
            ENTITY_TYPES.register("dominator_whip",
                    () -> EntityType.Builder.<DominatorWhip>m_20704_(DominatorWhip::new, MobCategory.MISC)
                            .m_20699_(0f, 0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("dominator_whip")
            );
    /**
     * Its 0.8f, 1.2f pair equals ENHANCED_TURRET's, but it keeps the common 10 and 1 instead of
     * the turret's 64 and 3.
     */
    public static final RegistryObject<EntityType<DominatorPhantom>> DOMINATOR_PHANTOM =
            ENTITY_TYPES.register("dominator_phantom",
                    () -> EntityType.Builder.<DominatorPhantom>m_20704_(DominatorPhantom::new, MobCategory.MISC)
                            .m_20699_(0.8f, 1.2f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("dominator_phantom")
            );
    /**
     * Its 0.4f pair is shared with SOLARIS_EMBER, ETERNAL_THUNDER and GHOST_CLAW_PROJECTILE. Of
     * those, only SOLARIS_EMBER differs in other settings, with 32 and velocity updates.
     */
    public static final RegistryObject<EntityType<DominatorOmenProjectile>> DOMINATOR_OMEN_PROJECTILE =
            ENTITY_TYPES.register("dominator_omen_projectile",
                    () -> EntityType.Builder.<DominatorOmenProjectile>m_20704_(DominatorOmenProjectile::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("dominator_omen_projectile")
            );

    /**
     * Its 0.7f pair is used by no other entry; the rest follows the 10 and 1 pattern.
     */
    public static final RegistryObject<EntityType<TearNeedle>> TEAR_NEEDLE =
            ENTITY_TYPES.register("tear_needle",
                    () -> EntityType.Builder.<TearNeedle>m_20704_(TearNeedle::new, MobCategory.MISC)
                            .m_20699_(0.7f, 0.7f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("tear_needle")
            );

    /**
     * Same chain as DOMINATOR_OMEN_PROJECTILE and GHOST_CLAW_PROJECTILE, value for value.
     */
    public static final RegistryObject<EntityType<EternalThunder>> ETERNAL_THUNDER =
            ENTITY_TYPES.register("eternal_thunder",
                    () -> EntityType.Builder.<EternalThunder>m_20704_(EternalThunder::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("eternal_thunder")
            );

    /**
     * Same 0.6f pair as HF_MURASAMA_SLASH, but with 10 instead of 32, no velocity flag and no
     * m_20716_ call.
     */
    public static final RegistryObject<EntityType<SunderingScissors>> SUNDERING_SCISSORS =
            ENTITY_TYPES.register("sundering_scissors",
                    () -> EntityType.Builder.<SunderingScissors>m_20704_(SunderingScissors::new, MobCategory.MISC)
                            .m_20699_(0.6f, 0.6f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("sundering_scissors")
            );
    /**
     * 0.5f, 10 and 1 with no velocity flag, the same chain as ENERGY_SPARK and
     * HALIBUT_COMPANION_FISH.
     */
    public static final RegistryObject<EntityType<SpinArkProjectile>> SPIN_ARK_PROJECTILE =
            ENTITY_TYPES.register("spin_ark_projectile",
                    () -> EntityType.Builder.<SpinArkProjectile>m_20704_(SpinArkProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("spin_ark_projectile")
            );
    /**
     * Its 2.0f pair is shared with BLACK_HOLE. Only PERMAFROST_CLOUD, GEO_PILLAR and METEOR pass a
     * larger value to m_20699_.
     */
    public static final RegistryObject<EntityType<SwingSlash>> SWING_SLASH =
            ENTITY_TYPES.register("swing_slash",
                    () -> EntityType.Builder.<SwingSlash>m_20704_(SwingSlash::new, MobCategory.MISC)
                            .m_20699_(2.0f, 2.0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("swing_slash")
            );

    /**
     * An unequal pair, 0.6f then 1.8f, giving the same 1:3 ratio as GEO_PILLAR's 1.0f then 3.0f.
     * The remaining settings are the common 10 and 1.
     */
    public static final RegistryObject<EntityType<SummonedSword>> SUMMONED_SWORD =
            ENTITY_TYPES.register("summoned_sword",
                    () -> EntityType.Builder.<SummonedSword>m_20704_(SummonedSword::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.8f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("summoned_sword")
            );

    /**
     * Matches ETERNAL_THUNDER and DOMINATOR_OMEN_PROJECTILE: 0.4f, 10 and 1.
     */
    public static final RegistryObject<EntityType<GhostClawProjectile>> GHOST_CLAW_PROJECTILE =
            ENTITY_TYPES.register("ghost_claw_projectile",
                    () -> EntityType.Builder.<GhostClawProjectile>m_20704_(GhostClawProjectile::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("ghost_claw_projectile")
            );

    /**
     * Same 2.0f pair and 10 and 1 as SWING_SLASH, so nothing passed to the builder differs between
     * the two besides class, path and build string.
     */
    public static final RegistryObject<EntityType<BlackHoleEntity>> BLACK_HOLE =
            ENTITY_TYPES.register("black_hole",
                    () -> EntityType.Builder.<BlackHoleEntity>m_20704_(BlackHoleEntity::new, MobCategory.MISC)
                            .m_20699_(2.0f, 2.0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("black_hole")
            );
    /**
     * Its second argument, 3.0f, ties METEOR for the largest second value. Like BAMBOO_PILLAR and
     * SUMMONED_SWORD, its second argument exceeds its first.
     */
    public static final RegistryObject<EntityType<GeoPillarEntity>> GEO_PILLAR =
            ENTITY_TYPES.register("geo_pillar",
                    () -> EntityType.Builder.<GeoPillarEntity>m_20704_(GeoPillarEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 3.0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("geo_pillar")
            );
    /**
     * The field is METEOR, but its path and m_20712_ string are vortex_meteor, so its id is
     * celestisynth_enhanced:vortex_meteor, and any lookup by id needs that path. Its 3.0f pair is
     * the largest equal pair here.
     */
    public static final RegistryObject<EntityType<MeteorEntity>> METEOR =
            ENTITY_TYPES.register("vortex_meteor",
                    () -> EntityType.Builder.<MeteorEntity>m_20704_(MeteorEntity::new, MobCategory.MISC)
                            .m_20699_(3.0f, 3.0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("vortex_meteor")
            );
    /**
     * The only entry passing 8 to m_20702_; otherwise the common 0.5f pair and 1.
     */
    public static final RegistryObject<EntityType<DivineJusticeSpearEntity>> DIVINE_JUSTICE_SPEAR =
            ENTITY_TYPES.register("divine_justice_spear",
                    () -> EntityType.Builder.<DivineJusticeSpearEntity>m_20704_(DivineJusticeSpearEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20712_("divine_justice_spear")
            );
    /**
     * Last registration. Its 1.0f pair lies between TEAR_NEEDLE's 0.7f and the 2.0f entries, and
     * like every entry it repeats its path as the m_20712_ string.
     */
    public static final RegistryObject<EntityType<DivineRainEntity>> DIVINE_RAIN =
            ENTITY_TYPES.register("divine_rain",
                    () -> EntityType.Builder.<DivineRainEntity>m_20704_(DivineRainEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 1.0f)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("divine_rain")
            );
}
