// Stand-in for net.minecraft.world.entity.LivingEntity (Minecraft 1.20.1 + Forge): health, attributes, effects, equipment, item use and the hurt pipeline with Forge events.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack modifiedMainHand = ItemStack.f_41583_;
    private float health;
    private boolean dead;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public boolean f_20911_;
    public InteractionHand f_20912_;
    public int f_20913_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.f_22276_, Attributes.f_22276_.m_22082_());
        defineAttribute(Attributes.f_22279_, Attributes.f_22279_.m_22082_());
        defineAttribute(Attributes.f_22284_, Attributes.f_22284_.m_22082_());
        this.health = m_21233_();
    }

    // Minecraft's LivingEntity syncs and saves health, effects and more here; the host keeps none of it.
    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }

    // Host-only: gives this entity the attribute (or sets its base); vanilla reads these from an AttributeSupplier per type.
    protected void defineAttribute(Attribute attribute, double base) {
        attributes.computeIfAbsent(attribute, AttributeInstance::new).m_22100_(base);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        }
        return instance.m_22135_();
    }

    // ---- health ----

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /**
     * Posts no LivingHealEvent, so listeners cannot change or cancel the amount as they can in
     * Forge.
     */
    public void m_5634_(float amount) {
        if (health > 0.0F) {
            m_21153_(health + amount);
        }
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    // ---- effects ----

    public boolean m_7292_(MobEffectInstance effect) {
        // No canBeAffected check runs and no MobEffectEvent is posted here, unlike Forge, where
        // either can refuse the effect.
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            effect.m_19544_().applyModifiers(this, effect.m_19564_());
            return true;
        }
        if (!old.m_19558_(effect)) {
            return false;
        }
        old.m_19544_().removeModifiers(this);
        old.m_19544_().applyModifiers(this, old.m_19564_());
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        // Posts no cancelable MobEffectEvent.Remove as Forge does.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) {
            effect.removeModifiers(this);
        }
        return removed != null;
    }

    private void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (!effect.tickDown() && activeEffects.get(effect.m_19544_()) == effect) {
                m_21195_(effect.m_19544_());
            }
        }
    }

    // ---- hurt pipeline ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Skips vanilla's invulnerability, fire-resistance and shield-blocking checks, and further
        // down the totem save before death.
        if (m_9236_().f_46443_ || m_21224_() || m_213877_()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        boolean fresh = true;
        if (f_19802_ > 10) {
            // Still in the hurt cooldown: only the part above the last hit lands.
            if (amount <= lastHurt) {
                return false;
            }
            float excess = amount - lastHurt;
            lastHurt = amount;
            m_6475_(source, excess);
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
        }
        // Explosions push through their own blast, not through this hurt knockback.
        if (fresh && attacker != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
            double dx = attacker.m_20185_() - m_20185_();
            double dz = attacker.m_20189_() - m_20189_();
            while (dx * dx + dz * dz < 1.0E-4) {
                dx = (Math.random() - Math.random()) * 0.01;
                dz = (Math.random() - Math.random()) * 0.01;
            }
            m_147240_(0.4, dx, dz);
        }
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    // LivingHurtEvent decides the amount; Resistance then takes 20% per level.
    protected void m_6475_(DamageSource source, float amount) {
        // Armor, Protection enchantments, absorption and LivingDamageEvent are skipped, and
        // Resistance applies to every source, unlike Forge's LivingEntity, which exempts sources
        // tagged to bypass it.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        float damage = event.getAmount();
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) {
            damage = damage * Math.max(25 - (resistance.m_19564_() + 1) * 5, 0) / 25.0F;
        }
        if (damage > 0.0F) {
            m_21153_(health - damage);
        }
    }

    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        // Drops only equipment, with looting 0, and the next line removes the entity at once;
        // vanilla removes it after a 20-tick death animation and also drops loot-table items and
        // experience through LivingDropsEvent.
        m_7472_(source, 0, source.m_7639_() instanceof Player);
        m_142687_(RemovalReason.KILLED);
    }

    // Equipment drops on death; only mobs have drop chances.
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    // Pushes away from (x, z): velocity = old/2 - normalize(x, 0, z) * strength; on the ground also up.
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        // Knockback resistance is not applied here; vanilla multiplies the strength by one minus
        // that attribute.
        strength = event.getStrength();
        if (strength > 0.0) {
            f_19812_ = true;
            Vec3 old = m_20184_();
            Vec3 push = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).m_82541_().m_82490_(strength);
            m_20334_(old.f_82479_ / 2.0 - push.f_82479_,
                    m_20096_() ? Math.min(0.4, old.f_82480_ / 2.0 + strength) : old.f_82480_,
                    old.f_82481_ / 2.0 - push.f_82481_);
        }
    }

    // ---- equipment ----

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        if (slot == EquipmentSlot.MAINHAND) {
            updateMainHandModifiers();
        }
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    // Swaps the attribute modifiers of the previously held main-hand stack for the current one's.
    private void updateMainHandModifiers() {
        // Stacks are compared by reference and no LivingEquipmentChangeEvent is posted; vanilla
        // compares stack contents once a tick and posts that event for each change.
        ItemStack current = m_21205_();
        if (current == modifiedMainHand) {
            return;
        }
        for (Map.Entry<Attribute, AttributeModifier> e : mainHandModifiers(modifiedMainHand).entries()) {
            AttributeInstance instance = attributes.get(e.getKey());
            if (instance != null) {
                instance.m_22120_(e.getValue().m_22209_());
            }
        }
        for (Map.Entry<Attribute, AttributeModifier> e : mainHandModifiers(current).entries()) {
            AttributeInstance instance = attributes.get(e.getKey());
            if (instance != null && instance.m_22111_(e.getValue().m_22209_()) == null) {
                instance.m_22118_(e.getValue());
            }
        }
        modifiedMainHand = current;
    }

    private static Multimap<Attribute, AttributeModifier> mainHandModifiers(ItemStack stack) {
        return stack.m_41619_() ? ImmutableMultimap.of() : stack.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
    }

    // Level.broadcastEntityEvent id 47..52 = item in that slot broke.
    public void m_21166_(EquipmentSlot slot) {
        m_9236_().m_7605_(this, (byte) (47 + slot.ordinal()));
    }

    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // Starts a 6-tick arm swing.
    public void m_6674_(InteractionHand hand) {
        // Restarts even mid-swing and always lasts 6 ticks; vanilla restarts only once half a
        // swing has passed, and Haste or Mining Fatigue change the length.
        f_20913_ = -1;
        f_20911_ = true;
        f_20912_ = hand;
    }

    // ---- item use ----

    public void m_6672_(InteractionHand hand) {
        // Posts no LivingEntityUseItemEvent, so Forge listeners cannot change or cancel the use
        // duration.
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useItemRemaining = stack.m_41720_().m_8105_(stack);
            usedHand = hand;
        }
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    public void m_21253_() {
        if (!useItem.m_41619_()) {
            useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        }
        m_5810_();
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    // Blocking = using a BLOCK-animation item for at least 5 ticks.
    public boolean m_21254_() {
        if (!m_6117_() || useItem.m_41720_().m_6164_(useItem) != UseAnim.BLOCK) {
            return false;
        }
        return useItem.m_41720_().m_8105_(useItem) - useItemRemaining >= 5;
    }

    private void updateUsingItem() {
        if (!m_6117_()) {
            return;
        }
        // The use goes on while the hand holds the same item, taking up the hand's current stack.
        ItemStack held = m_21120_(usedHand);
        if (held.m_41720_() != useItem.m_41720_()) {
            m_5810_();
            return;
        }
        useItem = held;
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        // Running out ends the use (vanilla would also call Item.finishUsingItem, which no item here has).
        if (m_6117_() && --useItemRemaining <= 0) {
            m_5810_();
        }
    }

    // ---- line of sight ----

    // No non-air block on the eye-to-eye segment (sampled every 0.1 block).
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        double length = to.m_82546_(from).m_82553_();
        int steps = Math.max(1, (int) Math.ceil(length / 0.1));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_165921_(to, (double) i / steps);
            // Any non-air block blocks sight, with or without a collision shape; vanilla clips a
            // ray against block collision shapes only.
            if (!m_9236_().m_8055_(BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    // ---- tick ----

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        updateUsingItem();
        if (!m_9236_().f_46443_) {
            updateMainHandModifiers();
            if (health > m_21233_()) {
                m_21153_(m_21233_());
            }
            tickFreezing();
            m_6140_();
        }
        if (f_20911_ && ++f_20913_ >= 6) {
            f_20913_ = 0;
            f_20911_ = false;
        }
        if (m_21224_() && !m_213877_()) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (!m_9236_().f_46443_) {
            tickEffects();
        }
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
    }

    // Freeze ticks thaw by 2 a tick; a fully frozen entity (140+) takes 1 freeze damage every 40 ticks.
    private void tickFreezing() {
        // Freeze ticks are never added here and the damage is always 1; vanilla adds one a tick in
        // powder snow and deals 5 to types tagged for extra freeze damage.
        if (f_19797_ % 40 == 0 && m_146888_() >= 140 && m_142079_()) {
            m_6469_(m_269291_().m_269063_(), 1.0F);
        }
        m_146917_(Math.max(0, m_146888_() - 2));
    }

    // Server-side AI step; mobs run goals and navigation here.
    protected void m_6140_() {
    }
}
