package cn.nornetec.item.bow;

import net.minecraft.world.item.Item;

/**
 * 比目鱼弓 - T5
 *
 * <p>Shoots, casts and keeps companion fish exactly as T4. Checks that test T4 first (such as
 * HalibutShoulderBowManager) also treat T5 as T4, since T5 is one.</p>
 */
public class HalibutBowItemT5 extends HalibutBowItemT4 {

    public HalibutBowItemT5(Item.Properties properties) {
        super(properties);
    }
}
