// Stand-in for net.minecraft.world.entity.Mob (Minecraft 1.20.1): AI mob with goals, target, navigation, look control, sensing and drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private final Sensing sensing = new Sensing(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public Sensing m_21574_() {
        return sensing;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    // Vanilla default chance for equipment to drop on death.
    public float m_21519_(EquipmentSlot slot) {
        return dropChances.getOrDefault(slot, 0.085F);
    }

    // Each piece drops by its chance when a player got the kill (or always above 1).
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = m_21519_(slot);
            // Looting, Curse of Vanishing and vanilla's random wear on dropped gear are ignored
            // here.
            if (!stack.m_41619_() && (recentlyHit || chance > 1.0F) && f_19796_.m_188501_() < chance) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // Goals run every other tick (goals that ask for it every tick), then the mob walks its path.
    @Override
    protected void m_6140_() {
        // There is no target selector, and look control is not ticked, unlike vanilla.
        sensing.m_26789_();
        if (f_19797_ % 2 != 0 && f_19797_ > 1) {
            f_21345_.m_186081_(false);
        } else {
            f_21345_.m_25373_();
        }
        navigation.m_7638_();
    }
}
