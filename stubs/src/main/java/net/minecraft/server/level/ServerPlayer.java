// Stand-in for net.minecraft.server.level.ServerPlayer (Minecraft 1.20.1): the server-side player with its server and connection.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid);
        this.f_8924_ = server;
        // This stub builds the connection itself; Minecraft attaches one at login.
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }
}
