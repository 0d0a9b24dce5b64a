// Stand-in for Minecraft 1.20.1 BlockHitResult: a hit on a block; the face, block and inside flag are not kept, as nothing reads them.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location) {
        super(location);
    }
}
