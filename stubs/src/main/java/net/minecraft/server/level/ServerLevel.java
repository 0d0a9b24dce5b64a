// Stand-in for Minecraft 1.20.1 ServerLevel: the server side level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** Records one particle entry with its count; returns the players within 32 blocks. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                  double xDist, double yDist, double zDist, double speed) {
        particleLog.add(new ParticleRecord(particle, x, y, z, count));
        int reached = 0;
        for (Player player : m_6907_()) {
            if (player.m_20275_(x, y, z) < 32.0 * 32.0) {
                reached++;
            }
        }
        return reached;
    }

    /** A snapshot of the live entities (callers may hurt or add entities while walking it). */
    public Iterable<Entity> m_8583_() {
        List<Entity> live = new ArrayList<>();
        for (Entity entity : entities()) {
            if (!entity.m_213877_()) {
                live.add(entity);
            }
        }
        return live;
    }

    public Entity m_8791_(UUID id) {
        for (Entity entity : entities()) {
            if (entity.m_20148_().equals(id) && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }
}
