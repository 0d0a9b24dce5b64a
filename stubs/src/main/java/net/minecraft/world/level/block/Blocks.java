// Stand-in for Minecraft 1.20.1 Blocks: the vanilla blocks the mod and host name.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block f_50016_ = new Block(); // air
    public static final Block f_50493_ = new Block(); // dirt
    public static final Block f_50502_ = new Block(); // brown_concrete
    public static final Block f_50530_ = new Block(); // yellow_glazed_terracotta

    private Blocks() {
    }
}
