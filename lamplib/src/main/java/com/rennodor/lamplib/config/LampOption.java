/*
 * Describes one config entry: its name, its type, a default value and a getter/setter pair that
 * reads and writes a value kept elsewhere, plus optional display data such as range, step, suffix
 * and a disclaimer flag. Instances come only from the typed factory methods, which pick the Type
 * and return a Builder whose build() copies every setting into the option. The GUI helper reads
 * the type and display data to choose a control, and reads and writes values through get() and
 * set().
 */
package com.rennodor.lamplib.config;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class LampOption<T> {
    /**
     * Selects the GUI control, and STRING_LIST sends an option down the separate list path; each
     * factory method sets exactly one of these.
     */
    public enum Type {
        BOOLEAN, INTEGER, FLOAT, STRING, STRING_LIST, ENUM
    }

    private final String name;
    private final Type type;
    private final T defaultValue;
    /**
     * The option stores no value itself; get() and set() go straight to these bindings, so the
     * current value lives wherever the binding points.
     */
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private final String comment;

    // Optional Options Data for Rendering
    private T min;
    private T max;
    private T step;
    private String suffix;
    /**
     * Read only by the float slider, where it takes precedence over any suffix.
     */
    private boolean formatPercentage;
    private boolean hasDisclaimer;

    // Permissions & Syncing data
    private int requiredOpLevel = 0;
    private boolean synced = false;

    // Dynamic Enum Data
    private Class<?> enumClass;

    private LampOption(String name, Type type, T defaultValue, Supplier<T> getter, Consumer<T> setter, String comment) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.getter = getter;
        this.setter = setter;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public T get() {
        return getter.get();
    }

    public void set(T value) {
        setter.accept(value);
    }

    public String getComment() {
        return comment;
    }

    public T getMin() {
        return min;
    }

    public T getMax() {
        return max;
    }

    public T getStep() {
        return step;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isFormatPercentage() {
        return formatPercentage;
    }

    public boolean hasDisclaimer() {
        return hasDisclaimer;
    }

    public int getRequiredOpLevel() {
        return requiredOpLevel;
    }

    public boolean isSynced() {
        return synced;
    }

    public Class<?> getEnumClass() {
        return enumClass;
    }

    public static Builder<Boolean> booleanBuilder(String name, boolean defaultValue) {
        return new Builder<>(name, Type.BOOLEAN, defaultValue);
    }

    public static Builder<Integer> integerBuilder(String name, int defaultValue) {
        return new Builder<>(name, Type.INTEGER, defaultValue);
    }

    public static Builder<Float> floatBuilder(String name, float defaultValue) {
        return new Builder<>(name, Type.FLOAT, defaultValue);
    }

    public static Builder<String> stringBuilder(String name, String defaultValue) {
        return new Builder<>(name, Type.STRING, defaultValue);
    }

    public static Builder<List<String>> stringListBuilder(String name, List<String> defaultValue) {
        return new Builder<>(name, Type.STRING_LIST, defaultValue);
    }

    /**
     * getDeclaringClass gives the enum type even for a constant with its own body, where
     * getClass() would give that constant's subclass; a null default throws NullPointerException
     * here.
     */
    public static <E extends Enum<E>> Builder<E> enumBuilder(String name, E defaultValue) {
        Class<E> enumClass = defaultValue.getDeclaringClass();
        return enumBuilder(name, enumClass, defaultValue);
    }

    /**
     * Lets the enum class be given explicitly instead of being taken from the default value.
     */
    public static <E extends Enum<E>> Builder<E> enumBuilder(String name, Class<E> enumClass, E defaultValue) {
        Builder<E> builder = new Builder<>(name, Type.ENUM, defaultValue);
        builder.enumClass = enumClass;
        return builder;
    }

    public static class Builder<T> {
        private final String name;
        private final Type type;
        private final T defaultValue;
        private Supplier<T> getter;
        private Consumer<T> setter;
        /**
         * Stays an empty string when comment() is never called.
         */
        private String comment = "";

        private T min;
        private T max;
        private T step;
        private String suffix;
        private boolean formatPercentage;
        private boolean hasDisclaimer;
        private int requiredOpLevel = 0;
        private boolean synced = false;
        private Class<?> enumClass;

        private Builder(String name, Type type, T defaultValue) {
            this.name = name;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public Builder<T> binding(Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * Sets both bounds together; the GUI makes an INTEGER or FLOAT option a slider only when
         * both are non-null.
         */
        public Builder<T> range(T min, T max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder<T> step(T step) {
            this.step = step;
            return this;
        }

        public Builder<T> suffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        /**
         * Has an effect only on float sliders, where the value times 100 is shown as a whole
         * percent.
         */
        public Builder<T> formatPercentage() {
            this.formatPercentage = true;
            return this;
        }

        /**
         * When true, the GUI appends the warning key and this option's disclaimer key to its
         * description.
         */
        public Builder<T> withDisclaimer(boolean hasDisclaimer) {
            this.hasDisclaimer = hasDisclaimer;
            return this;
        }

        /**
         * Sets the required OP level to modify this option in-game (e.g. 2 for Cheat level).
         *
         * Default is 0 (everyone).
         *
         * @param opLevel The permission level (0-4).
         * @return The builder for chaining.
         */
        public Builder<T> requiresOp(int opLevel) {
            this.requiredOpLevel = opLevel;
            return this;
        }

        /**
         * Marks this option as synced.
         *
         * @return The builder for chaining.
         */
        public Builder<T> synced() {
            this.synced = true;
            return this;
        }

        public LampOption<T> build() {
            // binding() must be called before build(), and the exception message includes the
            // option name.
            if (getter == null || setter == null) {
                throw new IllegalStateException("Binding getter and setter are required for option " + name);
            }
            // The constructor takes only the required values; the optional display, permission,
            // sync and enum data are copied field by field afterwards.
            LampOption<T> opt = new LampOption<>(name, type, defaultValue, getter, setter, comment);
            opt.min = this.min;
            opt.max = this.max;
            opt.step = this.step;
            opt.suffix = this.suffix;
            opt.formatPercentage = this.formatPercentage;
            opt.hasDisclaimer = this.hasDisclaimer;
            opt.requiredOpLevel = this.requiredOpLevel;
            opt.synced = this.synced;
            opt.enumClass = this.enumClass;
            return opt;
        }
    }
}
