// Stand-in for GeckoLib 4 AnimationState: what a controller's handler sees and sets.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoEntity> {
    private final AnimationController<T> controller;

    AnimationState(AnimationController<T> controller) {
        this.controller = controller;
    }

    /** Sets the controller's animation and keeps it playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
