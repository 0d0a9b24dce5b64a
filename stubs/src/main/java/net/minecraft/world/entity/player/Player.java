// Stand-in for net.minecraft.world.entity.player.Player (Minecraft 1.20.1 + Forge): player with cooldowns, messages, attack, item use and tick events.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    // Host-only: every message shown to this player (chat and action bar), oldest first.
    public final List<Component> clientMessages = new ArrayList<>();

    protected Player(Level level, UUID uuid) {
        super(EntityType.f_20532_, level);
        m_20084_(uuid);
        defineAttribute(Attributes.f_22281_, 1.0);
        defineAttribute(Attributes.f_22279_, 0.1);
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        // Minecraft lowers this for crouching, swimming and sleeping poses; this stub gives 1.62
        // for every pose.
        return 1.62F;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public void m_5661_(Component message, boolean actionBar) {
        clientMessages.add(message);
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // Melee hit: AttackEntityEvent may cancel it, else the target takes the attack-damage value as a player attack.
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        // Minecraft scales this by attack cooldown and adds crits, sweeps and knockback; this stub
        // does none of these.
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }

    // Host-only (ServerPlayerGameMode.useItem): right-click with the held item; a new result stack replaces it in the hand.
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41682_(m_9236_(), this, hand);
        if (result.m_19095_() != stack) {
            m_21008_(hand, result.m_19095_());
        }
        return result.m_19089_();
    }
}
