// Stand-in for Celestisynth AttackHurtTypes: how an ability attack hurts (hurt cooldown, knockback).
package org.thecelestialworkshop.celestisynth.api.item;

public enum AttackHurtTypes {
    REGULAR(false, true),
    /** Rapid hits clear the target's hurt cooldown and give no knockback. */
    RAPID_NO_KB(true, false);

    final boolean rapid;
    final boolean knockback;

    AttackHurtTypes(boolean rapid, boolean knockback) {
        this.rapid = rapid;
        this.knockback = knockback;
    }
}
