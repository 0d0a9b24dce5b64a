// Stand-in for Forge 47 ForgeConfigSpec: a config whose values read their defaults (no file).
package net.minecraftforge.common;

import java.util.function.Supplier;

public class ForgeConfigSpec {
    public static class Builder {
        /** Comments only document the config file, which the stand-in does not write. */
        public Builder comment(String comment) {
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(checked(path, defaultValue, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(checked(path, defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }

        /** As in Forge, a default outside its range is rejected. */
        private static <T extends Comparable<T>> T checked(String path, T value, T min, T max) {
            if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
                throw new IllegalArgumentException(path + ": default " + value + " outside [" + min + ", " + max + "]");
            }
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        /** No config file is read: the value is its default. */
        @Override
        public T get() {
            // Forge throws if this is read before the config is loaded; here the default is
            // returned at any time.
            return defaultValue;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Double defaultValue) {
            super(defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Integer defaultValue) {
            super(defaultValue);
        }
    }
}
