// Stand-in for Minecraft 1.20.1 BlockBehaviour: base of blocks and of their states.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public abstract class BlockBehaviour {
    /** A block state; every block but air is a solid full cube here. */
    public abstract static class BlockStateBase {
        private final Block owner;

        protected BlockStateBase(Block owner) {
            this.owner = owner;
        }

        public boolean m_60795_() {
            return owner == Blocks.f_50016_;
        }

        public boolean m_280296_() {
            return !m_60795_();
        }

        public boolean m_60838_(BlockGetter level, BlockPos pos) {
            return !m_60795_();
        }
    }
}
