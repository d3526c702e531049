// Stand-in for YACL's IntegerSliderControllerBuilder.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/**
 * Only create is offered here; YACL's builder also sets range, step and value format.
 */
public class IntegerSliderControllerBuilder extends BaseControllerBuilder<Integer, IntegerSliderControllerBuilder> {
    private IntegerSliderControllerBuilder(Option<Integer> option) {
        super(option);
    }

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder(option);
    }
}
