// Stand-in for YACL's OptionGroup: a named list of options.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public interface OptionGroup {
    Component name();

    List<Option<?>> options();

    static Builder createBuilder() {
        return new Builder();
    }

    record Built(Component name, List<Option<?>> options) implements OptionGroup {
    }

    class Builder {
        private Component name;
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        /**
         * No description or collapsed flag here; YACL's group builder takes both.
         */
        public OptionGroup build() {
            return new Built(name, List.copyOf(options));
        }
    }
}
