// Stand-in for net.minecraft.world.entity.animal.Wolf (Minecraft 1.20.1): the tamable pet (8 health wild, 20 tame, attack 4).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.f_22279_, 0.3);
        defineAttribute(Attributes.f_22276_, 8.0);
        defineAttribute(Attributes.f_22281_, 4.0);
        m_21153_(m_21233_());
    }

    @Override
    public void m_7105_(boolean tame) {
        super.m_7105_(tame);
        defineAttribute(Attributes.f_22276_, tame ? 20.0 : 8.0);
        if (tame) {
            m_21153_(m_21233_());
        }
    }
}
