package cn.nornetec.common;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Hit callback of the Guiyao Cunzheng sword, called by ForgeCommonEvents for each hit its holder
 * deals (black-hole damage excluded).
 */
public final class GuiyaoCunzhengHandler {

    /** Share of the dealt damage the attacker heals back. */
    private static final float DEVOUR_RATIO = 0.1f;

    private GuiyaoCunzhengHandler() {}

    /** The abyss devours: the attacker heals 10% of the damage dealt, e.g. 1 for a 10-damage hit. */
    public static void onDamage(ServerPlayer attacker, ItemStack stack, float amount) {
        // Healing stops at max health, so part of a large hit taken near full health brings no
        // gain.
        attacker.m_5634_(amount * DEVOUR_RATIO);
    }
}
