// Stand-in for net.minecraft.world.effect.MobEffectInstance (Minecraft 1.20.1): an active effect with duration and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    // ambient/visible/showIcon only change how the effect is drawn, and nothing is drawn here.
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    // Merges a re-applied effect: a higher amplifier wins, an equal one keeps the longer duration.
    public boolean m_19558_(MobEffectInstance other) {
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            return true;
        }
        // Vanilla keeps a weaker but longer effect hidden and resumes it, while here it is
        // dropped.
        return false;
    }

    // Host-only (vanilla tick): counts down; false once it has run out. None of the effects in
    // use does per-tick work.
    public boolean tickDown() {
        // A duration of -1, which is infinite in vanilla, ends at once here.
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }
}
