// Stand-in for Forge 47 ServerLifecycleHooks: the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host-only: called by the MinecraftServer constructor. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
