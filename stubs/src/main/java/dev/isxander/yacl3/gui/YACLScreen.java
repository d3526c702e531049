// Stand-in for YACL's config screen: holds the config it shows; nothing renders it here.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.ListOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import net.minecraft.client.gui.screens.Screen;

public class YACLScreen extends Screen {
    public final YetAnotherConfigLib config;
    public final Screen parent;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    // The save button: every option's pending value goes through its binding, then the config's
    // save action runs.
    public void finishOrSave() {
        for (ConfigCategory category : config.categories()) {
            for (OptionGroup group : category.groups()) {
                if (group instanceof ListOption<?> list) list.applyValue();
                group.options().forEach(Option::applyValue);
            }
        }
        config.saveFunction().run();
    }
}
