// Stand-in for YACL's ConfigCategory: a named list of groups.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ConfigCategory {
    private final Component name;
    private final List<OptionGroup> groups;

    private ConfigCategory(Component name, List<OptionGroup> groups) {
        this.name = name;
        this.groups = List.copyOf(groups);
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public Component name() {
        return name;
    }

    public List<OptionGroup> groups() {
        return groups;
    }

    public static class Builder {
        private Component name;
        private final List<OptionGroup> groups = new ArrayList<>();

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        /**
         * A null name builds here, while YACL's category builder rejects it.
         */
        public ConfigCategory build() {
            return new ConfigCategory(name, groups);
        }
    }
}
