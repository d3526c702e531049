package com.rennodor.lamplib.config;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * One config entry. The value lives wherever the getter/setter binding points. get() and set()
 * call straight through to it, and this class holds only metadata.
 */
public class LampOption<T> {
    public enum Type {
        BOOLEAN,
        INTEGER,
        FLOAT,
        STRING,
        STRING_LIST
    }

    private final String name;
    private final Type type;
    private final T defaultValue;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private final String comment;

    // Optional metadata
    private T min;
    private T max;
    private T step;
    private String suffix;
    private boolean formatPercentage;
    private boolean hasDisclaimer;
    private int requiredOpLevel = 0;
    private boolean synced = false;

    private LampOption(String name, Type type, T defaultValue, Supplier<T> getter, Consumer<T> setter, String comment) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.getter = getter;
        this.setter = setter;
        this.comment = comment;
    }

    public String getName() { return name; }
    public Type getType() { return type; }
    public T getDefaultValue() { return defaultValue; }
    public T get() { return getter.get(); }
    public void set(T value) { setter.accept(value); }
    public String getComment() { return comment; }
    public T getMin() { return min; }
    public T getMax() { return max; }
    public T getStep() { return step; }
    public String getSuffix() { return suffix; }
    public boolean isFormatPercentage() { return formatPercentage; }
    public boolean hasDisclaimer() { return hasDisclaimer; }
    public int getRequiredOpLevel() { return requiredOpLevel; }
    public boolean isSynced() { return synced; }

    /**
     * Each factory pairs a Type with a matching T. The GUI's casts depend on this pairing.
     */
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

    public static class Builder<T> {
        private final String name;
        private final Type type;
        private final T defaultValue;
        private Supplier<T> getter;
        private Consumer<T> setter;
        /**
         * Defaults to empty rather than null when comment() is never called.
         */
        private String comment = "";

        private T min, max, step;
        private String suffix;
        private boolean formatPercentage;
        private boolean hasDisclaimer;
        private int requiredOpLevel = 0;
        private boolean synced = false;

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
         * The GUI builds a slider only when both bounds are non-null.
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
         * This is only read for FLOAT options that have a range.
         */
        public Builder<T> formatPercentage() {
            this.formatPercentage = true;
            return this;
        }

        public Builder<T> withDisclaimer(boolean hasDisclaimer) {
            this.hasDisclaimer = hasDisclaimer;
            return this;
        }

        public Builder<T> requiresOp(int opLevel) {
            this.requiredOpLevel = opLevel;
            return this;
        }

        public Builder<T> synced() {
            this.synced = true;
            return this;
        }

        /**
         * Only the binding is mandatory. Everything else is optional metadata. Each call copies
         * the builder's current settings into a new option, so later builder changes do not alter
         * options already built.
         */
        public LampOption<T> build() {
            if (getter == null || setter == null) {
                throw new IllegalStateException("Binding getter and setter are required for option " + name);
            }
            LampOption<T> opt = new LampOption<>(name, type, defaultValue, getter, setter, comment);
            opt.min = this.min;
            opt.max = this.max;
            opt.step = this.step;
            opt.suffix = this.suffix;
            opt.formatPercentage = this.formatPercentage;
            opt.hasDisclaimer = this.hasDisclaimer;
            opt.requiredOpLevel = this.requiredOpLevel;
            opt.synced = this.synced;
            return opt;
        }
    }
}
