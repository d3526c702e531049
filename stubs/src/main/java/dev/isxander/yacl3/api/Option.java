// Stand-in for YACL's Option: a name, a description (which may depend on the value), a binding
// and the controller its function builds (building fails without one). The screen edits the
// pending value; applyValue hands it to the binding.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class Option<T> {
    private final Component name;
    private final Function<T, OptionDescription> description;
    private final Consumer<T> setter;
    private final Controller<T> controller;
    private T pendingValue;

    private Option(Builder<T> builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.setter = builder.setter;
        this.pendingValue = builder.getter.get();
        this.controller = Objects.requireNonNull(builder.controller, "controller").apply(this).build();
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public Component name() {
        return name;
    }

    public OptionDescription description() {
        return description.apply(pendingValue);
    }

    public Controller<T> controller() {
        return controller;
    }

    public T pendingValue() {
        return pendingValue;
    }

    public void requestSet(T value) {
        pendingValue = value;
    }

    public void applyValue() {
        setter.accept(pendingValue);
    }

    public static class Builder<T> {
        private Component name;
        private Function<T, OptionDescription> description = value -> OptionDescription.of(Component.literal(""));
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = value -> description;
            return this;
        }

        public Builder<T> description(Function<T, OptionDescription> description) {
            this.description = description;
            return this;
        }

        /**
         * defaultValue is ignored here, whereas YACL keeps it so the option can be reset to its
         * default.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        /**
         * A null name builds here, while YACL's option builder rejects it.
         */
        public Option<T> build() {
            return new Option<>(this);
        }
    }
}
