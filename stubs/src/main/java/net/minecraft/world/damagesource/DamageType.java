// Stand-in for Minecraft 1.20.1 DamageType: damage types are data; the host knows them by ResourceKey only.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
