// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector (Minecraft 1.20.1): starts, ticks and stops a mob's goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    // Stops goals that may not go on, starts usable ones whose flags are free (or held by a lower priority), ticks all.
    public void m_25373_() {
        for (WrappedGoal g : availableGoals) {
            if (g.m_7620_() && !g.m_26015_().m_8045_()) {
                g.m_8041_();
            }
        }
        lockedFlags.values().removeIf(g -> !g.m_7620_());
        for (WrappedGoal g : availableGoals) {
            if (!g.m_7620_() && flagsFreeFor(g) && g.m_26015_().m_8036_()) {
                for (Goal.Flag flag : g.m_26015_().m_7684_()) {
                    WrappedGoal holder = lockedFlags.put(flag, g);
                    if (holder != null && holder.m_7620_()) {
                        holder.m_8041_();
                    }
                }
                g.m_8056_();
            }
        }
        m_186081_(true);
    }

    /**
     * Minecraft also lets a running holder refuse replacement through isInterruptable; this stub
     * replaces any holder with a larger priority number.
     */
    private boolean flagsFreeFor(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_26015_().m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.m_7620_() && holder.m_26012_() <= goal.m_26012_()) {
                return false;
            }
        }
        return true;
    }

    // Ticks running goals: all of them when forced, otherwise only those that want every tick.
    public void m_186081_(boolean all) {
        for (WrappedGoal g : availableGoals) {
            if (g.m_7620_() && (all || g.m_26015_().m_183429_())) {
                g.m_26015_().m_8037_();
            }
        }
    }
}
