package cn.nornetec.item.sword;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * An item that reacts to a left click on air. The client has no server event for that click, so
 * ShardNetwork forwards it and calls this on the server with the main-hand stack.
 */
public interface OnLeftClick {
    /**
     * Only the server calls this, so it needs no client-side check of its own.
     */
    void onLeftClick(ServerPlayer player, ItemStack stack);
}
