// Stand-in for YACL's EnumControllerBuilder: cycles through the constants of its enum class.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class EnumControllerBuilder<E extends Enum<E>> extends BaseControllerBuilder<E, EnumControllerBuilder<E>> {
    private EnumControllerBuilder(Option<E> option) {
        super(option);
    }

    public static <E extends Enum<E>> EnumControllerBuilder<E> create(Option<E> option) {
        return new EnumControllerBuilder<>(option);
    }

    public EnumControllerBuilder<E> enumClass(Class<E> enumClass) {
        this.enumClass = enumClass;
        return this;
    }
}
