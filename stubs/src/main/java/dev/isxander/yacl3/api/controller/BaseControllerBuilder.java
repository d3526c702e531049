// Stand-in for what YACL's controller builders share: range, step and value format. The built
// controller's type is the builder's name without "ControllerBuilder".
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;

public abstract class BaseControllerBuilder<T, B extends BaseControllerBuilder<T, B>> implements ControllerBuilder<T> {
    private final Option<T> option;
    private T min;
    private T max;
    private T step;
    private ValueFormatter<T> formatter;
    protected Class<?> enumClass;

    protected BaseControllerBuilder(Option<T> option) {
        this.option = option;
    }

    public B range(T min, T max) {
        this.min = min;
        this.max = max;
        return self();
    }

    public B step(T step) {
        this.step = step;
        return self();
    }

    public B formatValue(ValueFormatter<T> formatter) {
        this.formatter = formatter;
        return self();
    }

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    @Override
    public Controller<T> build() {
        // Records the settings only, where YACL builds a working controller; the type is derived
        // from the class name, so FloatFieldControllerBuilder gives "FloatField".
        return new Controller<>(option, getClass().getSimpleName().replace("ControllerBuilder", ""), min, max, step, formatter, enumClass);
    }
}
