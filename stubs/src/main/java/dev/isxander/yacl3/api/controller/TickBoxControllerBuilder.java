// Stand-in for YACL's TickBoxControllerBuilder.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class TickBoxControllerBuilder extends BaseControllerBuilder<Boolean, TickBoxControllerBuilder> {
    private TickBoxControllerBuilder(Option<Boolean> option) {
        super(option);
    }

    public static TickBoxControllerBuilder create(Option<Boolean> option) {
        return new TickBoxControllerBuilder(option);
    }
}
