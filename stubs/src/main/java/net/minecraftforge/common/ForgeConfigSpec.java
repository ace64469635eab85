// Stand-in for Forge's ForgeConfigSpec: typed, commented entries with defaults and ranges. Reading and writing
// the TOML file is handed to night-config; a value missing, of the wrong type or out of range takes its default.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public void writeDefaults(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            config.set(value.path, value.defaultValue);
            config.setComment(value.path, value.comment);
        }
    }

    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.accept(config == null ? null : config.get(value.path));
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            String range = "Range: " + min + " ~ " + max;
            return add(new DoubleValue(path, defaultValue, comment == null ? range : comment + "\n" + range,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public abstract static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(String path, T defaultValue, String comment, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
        }

        void accept(Object raw) {
            // An out-of-range number falls back to the default here, whereas Forge's range
            // correction clamps it to the nearest bound: 1.5 in a 0 ~ 1 range reads as 1.0 in
            // Forge but as the default here.
            value = raw != null && validator.test(raw) ? convert(raw) : defaultValue;
        }

        abstract T convert(Object raw);

        public String getPath() {
            return path;
        }

        public T get() {
            return value == null ? defaultValue : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, Boolean.class::isInstance);
        }

        @Override
        Boolean convert(Object raw) {
            return (Boolean) raw;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, String comment, Predicate<Object> validator) {
            super(path, defaultValue, comment, validator);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
