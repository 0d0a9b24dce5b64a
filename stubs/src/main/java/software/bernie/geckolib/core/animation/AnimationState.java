// Stand-in for GeckoLib 4 AnimationState: what a controller's handler is given; plain, as nothing renders it.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoEntity> {
    /**
     * The animation is ignored here; GeckoLib sets it on the controller.
     */
    public PlayState setAndContinue(RawAnimation animation) {
        return PlayState.CONTINUE;
    }
}
