// Stand-in for GeckoLib 4 AnimatableManager: plain, since only a client renderer runs the controllers.
package software.bernie.geckolib.core.animation;

public class AnimatableManager {
    public static class ControllerRegistrar {
        /**
         * The controller is dropped here; GeckoLib keeps each added controller.
         */
        public ControllerRegistrar add(AnimationController<?> controller) {
            return this;
        }
    }
}
