// Stand-in for NeoForge's ModConfigSpec: config values with defaults and checks, loaded from a TOML file.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    public final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public static class ConfigValue<T> implements Supplier<T> {
        public final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> check;
        private final Function<Object, T> convert;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> check, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.check = check;
            this.convert = convert;
            value = defaultValue;
        }

        @Override
        public T get() { return value; }

        public void set(T value) { this.value = value; }

        /**
         * A missing or rejected value falls back to the default in memory only, while NeoForge
         * also corrects it in the config file.
         */
        public void load(Object raw) { value = raw != null && check.test(raw) ? convert.apply(raw) : defaultValue; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double min, double max, double defaultValue) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> ((Number) o).doubleValue());
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) { super(path, defaultValue, o -> o instanceof Boolean, o -> (Boolean) o); }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue, Class<E> type) {
            // Only an exact, case-sensitive constant name passes here, while NeoForge's defineEnum
            // by default also matches names that differ in case.
            super(path, defaultValue, o -> Arrays.stream(type.getEnumConstants()).anyMatch(e -> e.name().equals(o)),
                    o -> Enum.valueOf(type, (String) o));
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The lines are dropped in this stub, while NeoForge writes them above the next value in
         * the TOML file.
         */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), min, max, defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(path(name), defaultValue)); }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue, defaultValue.getDeclaringClass()));
        }

        /**
         * newElement is ignored here, while NeoForge uses it to make an entry added on the config
         * screen.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, Supplier<List<? extends T>> defaultSupplier,
                                                                      Supplier<T> newElement, Predicate<Object> elementCheck) {
            return add(new ConfigValue<List<? extends T>>(path(name), defaultSupplier.get(),
                    o -> o instanceof List<?> list && list.stream().allMatch(elementCheck), o -> copy((List<?>) o)));
        }

        @SuppressWarnings("unchecked")
        private static <T> List<T> copy(List<?> list) { return List.copyOf((List<T>) list); }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}
