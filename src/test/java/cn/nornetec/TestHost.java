package cn.nornetec;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The host's part for the tests: loads the mod once as Forge does (a client load, so the client
 * subscribers run too) and gives each test a fresh stand-in server with one level.
 */
final class TestHost {
    static {
        // Runs once per JVM; every test shares the loaded mod.
        ModLoader.load(ModMain.class, Dist.CLIENT);
    }

    /**
     * Each TestHost, and so each test, gets its own server and level.
     */
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.m_129783_();

    /** A player who has joined the server, facing +Z. */
    ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level, UUID.randomUUID());
        player.m_6034_(x, y, z);
        // Joining puts the player in the server's list, which ShardSwordTest later empties.
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    Skeleton skeleton(double x, double y, double z) {
        return spawn(new Skeleton(EntityType.f_20524_, level), x, y, z);
    }

    <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** A wolf tamed by the owner (m_21828_). */
    Wolf pet(ServerPlayer owner, double x, double y, double z) {
        Wolf w = spawn(new Wolf(EntityType.f_20499_, level), x, y, z);
        w.m_21828_(owner);
        return w;
    }

    <T extends Entity> List<T> all(Class<T> type) {
        // Finds only entities within 500 blocks of the origin on each axis.
        return level.m_45976_(type, new AABB(-500, -500, -500, 500, 500, 500));
    }

    static ItemStack hold(LivingEntity entity, ItemLike item) {
        // The stack put in the hand is returned so tests can enchant it or read its tag.
        ItemStack stack = new ItemStack(item);
        entity.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** The client side of the given player: its client player on a client level. */
    LocalPlayer client(ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        // Each call replaces the client level and player. The client player shares the server
        // player's UUID.
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player.m_20148_());
        return mc.f_91074_;
    }

    /** The client presses the Halibut skill key (sneaking or not) holding the player's item; then the server player uses it. */
    void skill(ServerPlayer p, boolean sneak) {
        LocalPlayer c = client(p);
        // The client holds the server player's item, so the key press acts on it.
        c.m_21008_(InteractionHand.MAIN_HAND, p.m_21205_().m_41777_());
        c.m_20260_(sneak);
        Minecraft.m_91087_().keyMappings.get(0).click();
        // The press takes effect on the client tick; only then does the server player use the
        // item.
        Minecraft.m_91087_().tick();
        p.useItem(InteractionHand.MAIN_HAND);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }
}
