// Stand-in for GeckoLib 4 AnimationController: a named controller whose handler picks the animation.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoEntity> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoEntity> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;

    /** Nothing is rendered, so the animatable and the transition ticks (blending) are not kept. */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name;
        this.stateHandler = handler;
    }

    public String getName() {
        return name;
    }

    /** Host-only: runs the handler once, as GeckoLib does each frame; it may set the animation. */
    public PlayState handleAnimationState() {
        return stateHandler.handle(new AnimationState<>(this));
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }
}
