// Stand-in for Minecraft 1.20.1 MinecraftServer: the host's server loop with one overworld.
package net.minecraft.server;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Runs one overworld only and ticks it directly, unlike Minecraft's server with several dimensions
 * and its own loop; the host calls tick() itself.
 */
public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    /** Host-only: a server with one overworld; it becomes the current server. */
    public MinecraftServer() {
        this.levels = List.of(new ServerLevel(this));
        ServerLifecycleHooks.setCurrentServer(this);
    }

    /** Host-only: one server tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels) {
            level.tickEntities();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        tickCount++;
        for (ServerLevel level : levels) {
            level.advanceGameTime();
        }
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129783_() {
        return levels.get(0);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels;
    }

    public int m_129921_() {
        return tickCount;
    }
}
