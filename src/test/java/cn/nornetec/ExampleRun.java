package cn.nornetec;

import cn.nornetec.registry.ModItems;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The README's start command. It plays the host's part and no more: loads the mod as Forge does,
 * starts a stand-in server with one player and two skeletons, has the player draw the tier-three
 * Halibut bow for 60 ticks, then prints what the mod did.
 */
public final class ExampleRun {
    public static void main(String[] args) {
        // Must come first. ModItems entries have no value until the mod's registers have fired.
        ModLoader.load(ModMain.class, Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();

        ServerPlayer player = new ServerPlayer(server, level, UUID.randomUUID());
        player.m_6034_(0, 64, 0);
        server.m_6846_().placeNewPlayer(player);
        Skeleton[] skeletons = new Skeleton[2];
        for (int i = 0; i < 2; i++) {
            skeletons[i] = new Skeleton(EntityType.f_20524_, level);
            // The skeletons stand at (0, 64, 8) and (4, 64, 8).
            skeletons[i].m_6034_(i * 4, 64, 8);
            level.m_7967_(skeletons[i]);
        }

        // The player faces +Z, toward the first skeleton, holds the bow drawn for three seconds
        // and turns to the second skeleton halfway through.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HALIBUT_T3.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        for (int tick = 0; tick < 60; tick++) {
            if (tick == 30) {
                // A yaw of -atan2(4, 8), about -26.6 degrees, points along (4, 8), from the origin
                // to the second skeleton.
                player.m_146922_((float) -Math.toDegrees(Math.atan2(4, 8)));
            }
            server.tick();
        }

        for (int i = 0; i < 2; i++) {
            System.out.printf("skeleton %d: health %.1f / %.1f%s%n", i + 1, skeletons[i].m_21223_(),
                    skeletons[i].m_21233_(), skeletons[i].m_6084_() ? "" : " (dead)");
        }
        System.out.println("mod entities present:");
        // A 128-block box around the origin covers everything the shot can reach within 60 ticks.
        for (Entity e : level.m_45976_(Entity.class, new AABB(-64, 0, -64, 64, 128, 64))) {
            // Keeps only the mod's own classes; vanilla entities are skipped.
            if (e.getClass().getName().startsWith("cn.nornetec.")) {
                System.out.printf("  %s at (%.1f, %.1f, %.1f)%n", e.getClass().getSimpleName(),
                        e.m_20185_(), e.m_20186_(), e.m_20189_());
            }
        }
    }

    /**
     * Holds only main, so there are no instances.
     */
    private ExampleRun() {}
}
