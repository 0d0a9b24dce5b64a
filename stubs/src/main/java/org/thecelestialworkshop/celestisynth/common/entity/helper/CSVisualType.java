// Stand-in for Celestisynth CSVisualType: a visual effect kind, here only its lifespan.
package org.thecelestialworkshop.celestisynth.common.entity.helper;

public class CSVisualType {
    private final int lifespan;

    public CSVisualType(int lifespan) {
        this.lifespan = lifespan;
    }

    /** Ticks an effect entity of this kind lives. */
    public int getLifespan() {
        return lifespan;
    }
}
