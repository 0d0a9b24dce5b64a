// Stand-in for Minecraft 1.20.1 Block: a block kind with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);

    public BlockState m_49966_() {
        return defaultState;
    }
}
