/* Stand-in for Forge's ForgeConfigSpec (host): a mod's config values, with sections, defaults and ranges. */
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Keeps every value in memory instead of a config file: load() resets all values to their
 * defaults, and load(Map) applies text entries over them. Unlike Forge, get() returns the default
 * before any load instead of throwing.
 */
public final class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public List<ConfigValue<?>> getValues() { return values; }

    public boolean isLoaded() { return loaded; }

    /** Loads the defaults, as for a fresh config file. */
    public void load() {
        for (ConfigValue<?> v : values) v.reset();
        loaded = true;
    }

    /**
     * Loads "section.key" = text entries over the defaults; a value that does not parse, or lies
     * outside its range, keeps its default, as Forge corrects a config file.
     */
    public void load(Map<String, String> entries) {
        load();
        for (ConfigValue<?> v : values) {
            String text = entries.get(String.join(".", v.getPath()));
            if (text != null) v.parse(text.trim());
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final List<String> comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, List<String> comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.comment = comment;
            this.value = defaultValue;
        }

        public T get() { return value; }

        public void set(T value) { this.value = value; }

        public List<String> getPath() { return path; }

        public List<String> getComment() { return comment; }

        void reset() { value = defaultValue; }

        @SuppressWarnings("unchecked")
        void parse(String text) {
            Object parsed;
            try {
                // Only the exact words "true" and "false" are accepted, so "TRUE" or "yes" keep
                // the default.
                if (defaultValue instanceof Boolean) {
                    if (!text.equals("true") && !text.equals("false")) return;
                    parsed = Boolean.parseBoolean(text);
                } else if (defaultValue instanceof Integer) parsed = Integer.parseInt(text);
                else if (defaultValue instanceof Double) parsed = Double.parseDouble(text);
                else parsed = text;
            } catch (NumberFormatException e) {
                return;
            }
            // A range test fails for "NaN", since every comparison with NaN is false. An integer
            // entry of "1.5" throws while parsing, so it too keeps the default.
            if (valid.test(parsed)) value = (T) parsed;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, List<String> comment) { super(path, def, o -> true, comment); }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max, List<String> comment) {
            super(path, def, o -> (Double) o >= min && (Double) o <= max, comment);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max, List<String> comment) {
            super(path, def, o -> (Integer) o >= min && (Integer) o <= max, comment);
        }
    }

    public static final class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> comment = List.of();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            if (section.isEmpty()) throw new IllegalArgumentException("Attempted to pop past the root");
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(section);
            p.add(key);
            return List.copyOf(p);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            // The comment is cleared after each definition, so it attaches only to the next value
            // defined after comment().
            comment = List.of();
            return value;
        }

        public BooleanValue define(String key, boolean def) { return add(new BooleanValue(path(key), def, comment)); }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(new DoubleValue(path(key), def, min, max, comment));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(path(key), def, min, max, comment));
        }

        public ForgeConfigSpec build() {
            if (!section.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: still in " + section);
            return new ForgeConfigSpec(values);
        }
    }
}
