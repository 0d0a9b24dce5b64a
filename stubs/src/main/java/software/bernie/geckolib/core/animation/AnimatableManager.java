// Stand-in for GeckoLib 4 AnimatableManager: the named animation controllers of one animatable.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimatableManager {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoEntity animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return controllers;
    }

    public static class ControllerRegistrar {
        private final AnimatableManager manager;

        ControllerRegistrar(AnimatableManager manager) {
            this.manager = manager;
        }

        public ControllerRegistrar add(AnimationController<?> controller) {
            manager.controllers.put(controller.getName(), controller);
            return this;
        }
    }
}
