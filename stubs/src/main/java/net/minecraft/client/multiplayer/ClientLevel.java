// Stand-in for Minecraft 1.20.1 ClientLevel: the client side level (no server).
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }
}
