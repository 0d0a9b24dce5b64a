// Stand-in for Celestisynth CSWeapon: a weapon with skills, passives and melee attack instances.
package org.thecelestialworkshop.celestisynth.api.item;

import com.google.common.collect.ImmutableList;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.thecelestialworkshop.celestisynth.common.attack.base.WeaponAttackInstance;

public interface CSWeapon {
    int getSkillsAmount();

    int getPassiveAmount();

    boolean hasPassive();

    /** The attacks the weapon may perform for this attack number. */
    ImmutableList<WeaponAttackInstance> getPossibleAttacks(Player player, ItemStack stack, int attackNumber);
}
