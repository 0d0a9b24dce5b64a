// Stand-in for net.minecraft.network.syncher.EntityDataSerializer (Minecraft 1.20.1): type token of a synced-data slot (nothing is sent over a network here).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
