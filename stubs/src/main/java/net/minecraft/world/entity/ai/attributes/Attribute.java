// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute (Minecraft 1.20.1): an attribute with default and range (RangedAttribute folded in).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    protected Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double m_22082_() {
        return defaultValue;
    }

    /**
     * NaN stays NaN here, while vanilla's RangedAttribute turns NaN into the minimum.
     */
    public double m_6740_(double value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public String m_22087_() {
        return descriptionId;
    }
}
