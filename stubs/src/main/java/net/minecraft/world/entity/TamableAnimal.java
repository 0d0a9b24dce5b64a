// Stand-in for net.minecraft.world.entity.TamableAnimal (Minecraft 1.20.1): a mob a player can tame and own.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob implements OwnableEntity {
    /**
     * Neither owner nor tame flag is saved, unlike vanilla.
     */
    private UUID ownerUUID;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void m_21828_(Player player) {
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    @Override
    public UUID m_21805_() {
        return ownerUUID;
    }

    public void m_21816_(UUID uuid) {
        this.ownerUUID = uuid;
    }

    // A tame animal is allied to its owner and to the owner's allies.
    @Override
    public boolean m_7307_(Entity other) {
        if (tame) {
            LivingEntity owner = m_269323_();
            if (other == owner) {
                return true;
            }
            if (owner != null) {
                return owner.m_7307_(other);
            }
        }
        return super.m_7307_(other);
    }
}
