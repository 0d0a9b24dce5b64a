// Stand-in for Minecraft 1.20.1 net.minecraft.world.InteractionResult: outcome of a use.
package net.minecraft.world;

/**
 * Lacks vanilla's CONSUME_PARTIAL and FAIL.
 */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS
}
