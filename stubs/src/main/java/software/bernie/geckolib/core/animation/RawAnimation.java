// Stand-in for GeckoLib 4 RawAnimation: a chain of named animation stages; plain, as nothing plays them.
package software.bernie.geckolib.core.animation;

public class RawAnimation {
    public static RawAnimation begin() {
        return new RawAnimation();
    }

    /**
     * Names are dropped here; GeckoLib appends each one as a stage.
     */
    public RawAnimation thenPlay(String animationName) {
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        return this;
    }
}
