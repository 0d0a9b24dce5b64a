// Stand-in for Celestisynth WeaponAttackInstance: base type of a weapon's melee attacks (the mod defines none).
package org.thecelestialworkshop.celestisynth.common.attack.base;

public abstract class WeaponAttackInstance {
}
