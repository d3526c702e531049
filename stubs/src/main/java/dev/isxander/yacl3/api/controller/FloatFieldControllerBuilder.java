// Stand-in for YACL's FloatFieldControllerBuilder.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class FloatFieldControllerBuilder extends BaseControllerBuilder<Float, FloatFieldControllerBuilder> {
    private FloatFieldControllerBuilder(Option<Float> option) {
        super(option);
    }

    public static FloatFieldControllerBuilder create(Option<Float> option) {
        return new FloatFieldControllerBuilder(option);
    }
}
