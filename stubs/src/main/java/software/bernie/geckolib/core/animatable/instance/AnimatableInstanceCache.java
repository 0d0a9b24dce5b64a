// Stand-in for GeckoLib 4 AnimatableInstanceCache: plain, since only a client renderer reads the animation state it would hold.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * GeckoLib's class is abstract; this one holds nothing.
 */
public class AnimatableInstanceCache {
    public AnimatableInstanceCache(GeoEntity animatable) {
    }
}
