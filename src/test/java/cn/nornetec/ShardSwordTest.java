package cn.nornetec;

import static org.junit.jupiter.api.Assertions.*;

import cn.nornetec.common.ShardData;
import cn.nornetec.item.ShardSwordItem;
import cn.nornetec.registry.ModItems;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

class ShardSwordTest {
    TestHost h = new TestHost();
    /**
     * Field order matters: p needs h's server and level, and sword is put straight into p's hand,
     * so every test begins holding the sword.
     */
    ServerPlayer p = h.player(0, 64, 0);
    ItemStack sword = TestHost.hold(p, ModItems.SHARD_SWORD.get());
    ShardData d;

    /** A 100-health wolf standing at (x, 64, z). */
    LivingEntity mob(double x, double z) {
        Wolf w = h.spawn(new Wolf(EntityType.f_20499_, h.level), x, 64, z);
        // The max-health base is raised before the health is set, so the 100 is not held to the
        // wolf's default maximum.
        w.m_21051_(Attributes.f_22276_).m_22100_(100);
        w.m_21153_(100);
        return w;
    }

    void hurt(float amount) {
        // Zeroing the hurt cooldown before each hurt lets back-to-back hurts all land instead of
        // being swallowed.
        p.f_19802_ = 0;
        p.m_6469_(h.level.m_269111_().m_269264_(), amount);
    }

    void start() {
        // One tick lets the mod set up the player's state (30 max health while holding) before d
        // is fetched; d stays null until start runs.
        h.tick(1);
        d = ShardData.of(p);
    }

    @Test
    void hitsChargeFifthRagesLostHealthFillsCappedBloodPoolAndHoldingAdds10MaxHealth() {
        // The near wolf stands inside the rage's 4-block reach and the far one outside it.
        LivingEntity near = mob(2, 0), far = mob(10, 0);
        start();
        assertEquals(30f, p.m_21233_(), 1e-4);
        hurt(0.5f);
        assertEquals(0, d.charge);
        for (int i = 0; i < 4; i++) hurt(1f);
        assertEquals(4, d.charge);
        // The blood pool is only read back after a tick.
        h.tick(1);
        assertEquals(5, d.bloodPool); // health 20 -> 15.5
        hurt(1f); // fifth: rage within 4 blocks for the attack damage 8, +6 from its Strength II
        assertEquals(0, d.charge);
        assertEquals(86f, near.m_21223_(), 1e-4);
        assertEquals(100f, far.m_21223_(), 1e-4);
        assertTrue(near.m_20184_().f_82479_ > 1, "pushed away from the player");
        hurt(1f); // Resistance V from the rage: no charge
        assertEquals(0, d.charge);
        // Each drop from 30 to 1 loses 29 health, which is more than enough to push the pool to
        // its cap of 40.
        for (int i = 0; i < 2; i++) {
            h.tick(1);
            p.m_21153_(30);
            h.tick(1);
            p.m_21153_(1);
        }
        h.tick(1);
        assertEquals(40, d.bloodPool);
        assertEquals(40, sword.m_41783_().m_128469_("shard_status").m_128451_("blood"));
        // Holding nothing removes the sword's +10, so max health falls from 30 to 20.
        TestHost.hold(p, Items.f_41852_);
        h.tick(1);
        assertEquals(20f, p.m_21233_(), 1e-4);
    }

    @Test
    void rightClickBuffsAndABuffedHitSweepsNearbyNonPlayers() {
        // The other player stands beside the hit wolf, inside the sweep's reach, to show players
        // are spared.
        LivingEntity hit = mob(1, 2), side = mob(-1, 2);
        ServerPlayer other = h.player(1, 64, 1);
        start();
        p.m_5706_(hit); // not buffed: no sweep
        assertEquals(100f, side.m_21223_(), 1e-4);
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(ShardSwordItem.isActivated(sword));
        h.tick(1);
        assertEquals(15.0, p.m_21133_(Attributes.f_22281_), 1e-4); // 12 + 0.1 x 30 max health
        // Clearing the wolf's hurt cooldown lets the second attack land right after the first.
        hit.f_19802_ = 0;
        p.m_5706_(hit);
        // The side wolf takes 7.5, which is half of the buffed 15.
        assertEquals(92.5f, side.m_21223_(), 1e-4); // half the attack damage
        assertEquals(20f, other.m_21223_(), 1e-4);
        assertTrue(TargetingConditions.f_26872_.m_26885_(null, other), "the shared default still takes players");
        assertEquals(19f, p.m_21223_(), 1e-4); // the sweep costs 1 health
        h.tick(201); // ends on the first tick after its 200
        assertFalse(ShardSwordItem.isActivated(sword));
        // After the buff ends, attack damage is back to the sword's base of 8.
        assertEquals(8.0, p.m_21133_(Attributes.f_22281_), 1e-4);
    }

    @Test
    void leftClickOnAirLeapsHalvesMaxHealthSmashesWithBloodAndCoolsDown() {
        LivingEntity m = mob(3, 0);
        start();
        // Health 10 of 30 means 10 is lost, which the next tick turns into a pool of 10.
        p.m_21153_(10);
        h.tick(1);
        assertEquals(10, d.bloodPool);
        LocalPlayer c = h.client(p);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(c));
        assertFalse(d.bursting); // the client's hand is empty
        TestHost.hold(c, ModItems.SHARD_SWORD.get());
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(c));
        // The leap moves the player up from 64 to 68 at once, and halves max health from 30 to 15.
        assertEquals(68.0, p.m_20186_(), 1e-4);
        assertEquals(15f, p.m_21233_(), 1e-4);
        assertEquals(15f, p.m_21223_(), 1e-4);
        h.tick(3);
        assertEquals(30f, p.m_21233_(), 1e-4);
        h.tick(4);
        assertEquals(-2.0, p.m_20184_().f_82480_, 1e-4);
        // The wolf is untouched while the player is still falling at -2.
        assertEquals(100f, m.m_21223_(), 1e-4);
        p.m_6034_(0, 64, 0); // the client lands
        h.tick(1);
        assertEquals(74f, m.m_21223_(), 1e-4); // 2 x 8 attack damage + 10 blood
        assertTrue(m.m_20184_().f_82479_ > 1, "pushed away from the player");
        assertEquals(0, d.bloodPool);
        assertFalse(d.bursting);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(c));
        // A third click during the cooldown leaves the player on the ground.
        assertEquals(64.0, p.m_20186_(), 1e-4); // cooldown
        h.tick(200);
        // Once the 200 ticks have passed, the leap works again.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(c));
        // Dropping health to 5 mid-burst refills the pool before the death check.
        p.m_21153_(5);
        h.tick(1);
        assertTrue(d.bursting && d.bloodPool > 0);
        p.m_21153_(0); // killed (through the burst's Resistance V); still in the player list next tick
        p.m_6667_(h.level.m_269111_().m_269264_());
        h.tick(1);
        assertFalse(d.bursting);
        assertEquals(0, d.bloodPool);
        // Leaving the player list drops the player's stored shard state.
        h.server.m_6846_().remove(p);
        assertNull(ShardData.get(p.m_20148_()));
    }
}
