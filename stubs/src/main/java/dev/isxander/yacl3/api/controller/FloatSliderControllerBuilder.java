// Stand-in for YACL's FloatSliderControllerBuilder.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/**
 * Only create is offered here; YACL's builder also sets range, step and value format.
 */
public class FloatSliderControllerBuilder extends BaseControllerBuilder<Float, FloatSliderControllerBuilder> {
    private FloatSliderControllerBuilder(Option<Float> option) {
        super(option);
    }

    public static FloatSliderControllerBuilder create(Option<Float> option) {
        return new FloatSliderControllerBuilder(option);
    }
}
