package cn.nornetec.item.bow;

import net.minecraft.world.item.Item;

/**
 * 比目鱼弓 - T5
 *
 * <p>Shoots and casts exactly as T4; HalibutShoulderBowManager gives its companion fish the
 * stronger T5 numbers.</p>
 */
public class HalibutBowItemT5 extends HalibutBowItemT4 {

    /**
     * No behaviour of its own; only the subclass type sets T5 apart.
     */
    public HalibutBowItemT5(Item.Properties properties) {
        super(properties);
    }
}
