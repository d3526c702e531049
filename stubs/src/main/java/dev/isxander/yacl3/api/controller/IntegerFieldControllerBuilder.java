// Stand-in for YACL's IntegerFieldControllerBuilder.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/**
 * Only create is offered here; YACL's builder also sets min, max and range.
 */
public class IntegerFieldControllerBuilder extends BaseControllerBuilder<Integer, IntegerFieldControllerBuilder> {
    private IntegerFieldControllerBuilder(Option<Integer> option) {
        super(option);
    }

    public static IntegerFieldControllerBuilder create(Option<Integer> option) {
        return new IntegerFieldControllerBuilder(option);
    }
}
