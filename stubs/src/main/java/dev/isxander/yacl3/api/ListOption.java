// Stand-in for YACL's ListOption: a list value shown as a group of its own, whose entries use the
// controller its function builds and start as the initial value.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class ListOption<T> implements OptionGroup {
    private final Component name;
    private final OptionDescription description;
    private final Consumer<List<T>> setter;
    private final Function<Option<T>, ControllerBuilder<T>> entryController;
    private final T initial;
    private List<T> pendingValue;

    private ListOption(Builder<T> builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.setter = builder.setter;
        this.entryController = builder.controller;
        // initial is stored but never read in this stub; in YACL it is the value a newly added
        // entry starts with.
        this.initial = builder.initial;
        this.pendingValue = new ArrayList<>(builder.getter.get());
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    @Override
    public Component name() {
        return name;
    }

    // Its entries are edited through pendingValue, not as options of their own.
    @Override
    public List<Option<?>> options() {
        // Always empty in this stub, while YACL's ListOption gives one option per list entry.
        return List.of();
    }

    public OptionDescription description() {
        return description;
    }

    public List<T> pendingValue() {
        return pendingValue;
    }

    public void requestSet(List<T> value) {
        pendingValue = new ArrayList<>(value);
    }

    public void applyValue() {
        setter.accept(new ArrayList<>(pendingValue));
    }

    public static class Builder<T> {
        private Component name;
        private OptionDescription description;
        private Supplier<List<T>> getter;
        private Consumer<List<T>> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;
        private T initial;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = description;
            return this;
        }

        /**
         * defaultValue is dropped here, while YACL keeps it for resetting the list to its default.
         */
        public Builder<T> binding(List<T> defaultValue, Supplier<List<T>> getter, Consumer<List<T>> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Builder<T> initial(T initial) {
            this.initial = initial;
            return this;
        }

        public ListOption<T> build() {
            return new ListOption<>(this);
        }
    }
}
