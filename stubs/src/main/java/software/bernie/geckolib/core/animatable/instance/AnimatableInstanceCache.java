// Stand-in for GeckoLib 4 AnimatableInstanceCache: one animation manager per instance id.
package software.bernie.geckolib.core.animatable.instance;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoEntity animatable;
    private final Map<Long, AnimatableManager> managers = new HashMap<>();

    public AnimatableInstanceCache(GeoEntity animatable) {
        this.animatable = animatable;
    }

    /** The manager for this id, made (and its controllers registered) on first use. */
    public AnimatableManager getManagerForId(long uniqueId) {
        return managers.computeIfAbsent(uniqueId, id -> new AnimatableManager(animatable));
    }
}
