package cn.nornetec.attack.aquaflora;

import cn.nornetec.item.combat.EsEntityUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.thecelestialworkshop.celestisynth.api.item.AttackHurtTypes;
import org.thecelestialworkshop.celestisynth.api.item.CSWeaponUtil;

/**
 * Aquaflora's slash frenzy: for 20 ticks the player slashes everything it may harm within 4
 * blocks every 2 ticks, 10 slashes in all. One frenzy per player; a new one replaces the old.
 */
public class EnhancedAquafloraSlashFrenzyAttack implements CSWeaponUtil {

    private static final int DURATION_TICKS = 20;
    private static final int SLASH_INTERVAL_TICKS = 2;
    private static final double RANGE = 4.0;
    private static final double DAMAGE_RATIO = 0.5;

    /**
     * Keyed by player UUID, so constructing a second frenzy for the same player overwrites the
     * first entry.
     */
    private static final Map<UUID, EnhancedAquafloraSlashFrenzyAttack> ACTIVE = new HashMap<>();

    private final Player player;
    private int age;

    /** Starts the player's frenzy; its first slash lands on the next server tick. */
    public EnhancedAquafloraSlashFrenzyAttack(Player player) {
        this.player = player;
        ACTIVE.put(player.m_20148_(), this);
    }

    /** Advances every active frenzy and drops the finished ones and those of dead players. */
    public static void tick() {
        Iterator<EnhancedAquafloraSlashFrenzyAttack> it = ACTIVE.values().iterator();
        while (it.hasNext()) {
            EnhancedAquafloraSlashFrenzyAttack frenzy = it.next();
            // A dead player's frenzy is dropped without a last slash, so a frenzy never outlasts
            // its player's death.
            if (!frenzy.player.m_6084_()) {
                it.remove();
                continue;
            }
            // Slashing before age is raised makes slashes land at ages 0, 2, ..., 18: ten slashes,
            // and the first on the first tick.
            if (frenzy.age % SLASH_INTERVAL_TICKS == 0) {
                frenzy.slash();
            }
            if (++frenzy.age >= DURATION_TICKS) {
                it.remove();
            }
        }
    }

    /** One slash: player's attack damage x0.5 as an ability attack on each target in range. */
    private void slash() {
        // Attack damage is read at every slash, so attribute changes during the frenzy apply to
        // later slashes.
        float damage = (float) (player.m_21133_(Attributes.f_22281_) * DAMAGE_RATIO);
        // The box query is a cube; the squared-distance test trims it to a 4-block sphere (16).
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(RANGE),
                e -> e.m_6084_() && e.m_20280_(player) <= RANGE * RANGE
                        && EsEntityUtil.shouldHarm(player, e))) {
            initiateAbilityAttack(player, target, damage, AttackHurtTypes.RAPID_NO_KB);
        }
    }
}
