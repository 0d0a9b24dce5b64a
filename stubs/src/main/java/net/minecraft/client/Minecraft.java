// Stand-in for Minecraft 1.20.1 Minecraft: the client, its player and level, and its tick.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The client player; set by the host. */
    public LocalPlayer f_91074_;
    /** The client level; set by the host. */
    public ClientLevel f_91073_;
    /** Host-only: the key mappings registered by mods (vanilla keeps them in Options). */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    private Minecraft() {}

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Host-only: one client tick, between ClientTickEvent START and END. */
    public void tick() {
        // Vanilla ticks the level and player between these events; this stub doesn't.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
