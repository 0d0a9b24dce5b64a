package cn.nornetec.common;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * Per-player shard sword state, kept on the server by player UUID. ShardSwordHandler reads and
 * writes the fields directly; ticks are server tick counts.
 */
public final class ShardData {

    /**
     * An entry lives until remove() is called; of() creates one on first use.
     */
    private static final Map<UUID, ShardData> DATA = new HashMap<>();

    /** Health seen on the previous tick, so a drop can be turned into blood. */
    public float prevHealth;
    public int bloodPool;
    public int charge;
    public long buffUntilTick;
    /** Tick at which the burst's half-max-health modifier is removed; -1 when none is pending. */
    public long halfHealthRemoveAtTick = -1L;
    public boolean bursting;
    public long burstStartTick;
    public double burstStartY;
    /** Set while a sweep deals its own damage, so that damage starts no further sweep. */
    public boolean inSweep;
    /** Starts at -1 so a hit on server tick 0 is still processed. */
    public long lastDamageProcessedTick = -1L;
    public long smashCooldownUntilTick;
    public long ultimateCooldownUntilTick;

    private ShardData() {}

    /** Gets the player's state, creating it with the current health as the baseline. */
    public static ShardData of(Player player) {
        // Keyed by UUID, so the state survives a respawn that replaces the Player object.
        return DATA.computeIfAbsent(player.m_20148_(), id -> {
            ShardData data = new ShardData();
            // The baseline is the health at first use, so damage taken before then turns into
            // nothing.
            data.prevHealth = player.m_21223_();
            return data;
        });
    }

    /** The state for this UUID, or null if none was created. */
    public static ShardData get(UUID uuid) {
        return DATA.get(uuid);
    }

    public static void remove(UUID uuid) {
        DATA.remove(uuid);
    }
}
