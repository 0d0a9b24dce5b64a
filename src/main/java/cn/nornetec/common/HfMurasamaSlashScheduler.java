package cn.nornetec.common;

import cn.nornetec.entity.projectile.HfMurasamaSlash;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.entity.player.Player;

/**
 * Delayed Murasama slashes: the sword queues one entry per slash and the server tick spawns each
 * when its tick comes.
 */
public final class HfMurasamaSlashScheduler {

    private record Pending(Player player, long atTick) {}

    /**
     * Unordered, and every tick scans all of it, so an entry simply waits until it is due.
     */
    private static final List<Pending> QUEUE = new ArrayList<>();

    private HfMurasamaSlashScheduler() {}

    /** Queues one slash from the player for server tick atTick. */
    public static void schedule(Player player, long atTick) {
        QUEUE.add(new Pending(player, atTick));
    }

    /**
     * Spawns every due slash and drops it from the queue. A player who died or left in the
     * meantime gets no slash.
     */
    public static void tick(long serverTick) {
        Iterator<Pending> it = QUEUE.iterator();
        while (it.hasNext()) {
            Pending pending = it.next();
            // Due once atTick is at or before serverTick, so a tick already passed fires on the
            // next call, not never.
            if (pending.atTick() > serverTick) {
                continue;
            }
            it.remove();
            Player player = pending.player();
            // The stored Player object is checked, not the UUID: slashes queued before a death
            // whose respawn creates a new Player object are dropped.
            if (player.m_6084_()) {
                player.m_9236_().m_7967_(new HfMurasamaSlash(player.m_9236_(), player));
            }
        }
    }
}
