// Stand-in for net.minecraft.world.entity.OwnableEntity (Minecraft 1.20.1): an entity with an owning player.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.EntityGetter;

public interface OwnableEntity {
    UUID m_21805_();

    EntityGetter m_9236_();

    default LivingEntity m_269323_() {
        UUID uuid = m_21805_();
        return uuid == null ? null : m_9236_().m_46003_(uuid);
    }
}
