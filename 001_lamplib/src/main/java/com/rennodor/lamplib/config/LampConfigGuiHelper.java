package com.rennodor.lamplib.config;

import java.util.List;

/**
 * Builds a YACL screen from a LampConfig. All translation keys start with "config.<modId>.".
 */
public class LampConfigGuiHelper {

    public static net.minecraft.client.gui.screens.Screen create(LampConfig config, net.minecraft.client.gui.screens.Screen parent) {
        dev.isxander.yacl3.api.YetAnotherConfigLib.Builder builder = dev.isxander.yacl3.api.YetAnotherConfigLib.createBuilder()
                .title(net.minecraft.network.chat.Component.translatable("config." + config.getModId() + ".title"));

        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Counts as op when there is no player (for example, at the title screen), in
        // singleplayer, or at permission level 4.
        boolean isOp = mc.player == null || mc.isSingleplayer() || mc.player.hasPermissions(4);

        for (LampCategory category : config.getCategories()) {
            // Only the categories with ids "server" and "fileserver" are hidden from non-ops.
            // Every other category is always shown.
            if ("server".equals(category.getId()) || "fileserver".equals(category.getId())) {
                if (!isOp) continue;
            }
            dev.isxander.yacl3.api.ConfigCategory.Builder catBuilder = dev.isxander.yacl3.api.ConfigCategory.createBuilder()
                    .name(net.minecraft.network.chat.Component.translatable("config." + config.getModId() + ".category." + category.getId()));

            for (LampGroup group : category.getGroups()) {
                dev.isxander.yacl3.api.OptionGroup.Builder groupBuilder = dev.isxander.yacl3.api.OptionGroup.createBuilder()
                        .name(net.minecraft.network.chat.Component.translatable("config." + config.getModId() + ".group." + group.getId()));

                int standardOptionsCount = 0;
                for (LampOption<?> option : group.getOptions()) {
                    // YACL list options are groups themselves. They are therefore added straight
                    // to the category, beside the option group rather than inside it.
                    if (option.getType() == LampOption.Type.STRING_LIST) {
                        // This unchecked cast holds because stringListBuilder is the only factory
                        // that sets STRING_LIST, and it fixes T to List<String>.
                        LampOption<List<String>> listOption = (LampOption<List<String>>) option;
                        dev.isxander.yacl3.api.ListOption<String> listOpt = dev.isxander.yacl3.api.ListOption.<String>createBuilder()
                                .name(net.minecraft.network.chat.Component.translatable("config." + config.getModId() + "." + option.getName()))
                                .description(createDescription(config.getModId(), option))
                                .binding(listOption.getDefaultValue(), listOption::get, listOption::set)
                                .controller(dev.isxander.yacl3.api.controller.StringControllerBuilder::create)
                                .initial("")
                                .build();
                        catBuilder.group(listOpt);
                    } else {
                        dev.isxander.yacl3.api.Option<?> opt = buildStandardOption(config.getModId(), option);
                        groupBuilder.option(opt);
                        standardOptionsCount++;
                    }
                }

                // A group whose options are all string lists would be empty, so it is left out.
                // Its lists were already added above.
                if (standardOptionsCount > 0) {
                    catBuilder.group(groupBuilder.build());
                }
            }
            builder.category(catBuilder.build());
        }

        // Saving writes every category file. It syncs to the server only while in a world, meaning
        // a player exists.
        return builder.save(() -> {
            config.save();
            if (mc.player != null) {
                triggerNetworkSync(config);
            }
        }).build().generateScreen(parent);
    }

    /**
     * For mod "foo" and option "speed", the key is "config.foo.speed.description". A disclaimer
     * appends a blank line, then bold red "config.foo.warning", then
     * "config.foo.speed.disclaimer".
     */
    private static dev.isxander.yacl3.api.OptionDescription createDescription(String modId, LampOption<?> option) {
        net.minecraft.network.chat.MutableComponent desc = net.minecraft.network.chat.Component.translatable("config." + modId + "." + option.getName() + ".description");
        if (option.hasDisclaimer()) {
            desc.append(net.minecraft.network.chat.Component.literal("\n\n"))
                .append(net.minecraft.network.chat.Component.translatable("config." + modId + ".warning").withStyle(net.minecraft.ChatFormatting.BOLD, net.minecraft.ChatFormatting.RED))
                .append(net.minecraft.network.chat.Component.translatable("config." + modId + "." + option.getName() + ".disclaimer"));
        }
        return dev.isxander.yacl3.api.OptionDescription.of(desc);
    }

    private static <V> dev.isxander.yacl3.api.Option<V> buildStandardOption(String modId, LampOption<V> option) {
        dev.isxander.yacl3.api.Option.Builder<V> optBuilder = dev.isxander.yacl3.api.Option.<V>createBuilder()
                .name(net.minecraft.network.chat.Component.translatable("config." + modId + "." + option.getName()))
                .description(createDescription(modId, option))
                .binding(option.getDefaultValue(), option::get, option::set);

        switch (option.getType()) {
            case BOOLEAN:
                // These raw casts rely on getType() matching V, which the LampOption factories
                // guarantee.
                optBuilder.controller(opt -> (dev.isxander.yacl3.api.controller.ControllerBuilder) dev.isxander.yacl3.api.controller.TickBoxControllerBuilder.create((dev.isxander.yacl3.api.Option<Boolean>) opt));
                break;
            case INTEGER:
                // A slider needs both bounds. Otherwise a free-entry integer field is used.
                if (option.getMin() != null && option.getMax() != null) {
                    optBuilder.controller(opt -> {
                        dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder slider = ((dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder) dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder.create((dev.isxander.yacl3.api.Option<Integer>) opt)
                                .range((Integer) option.getMin(), (Integer) option.getMax()));
                        if (option.getStep() != null) slider.step((Integer) option.getStep());
                        // The suffix is appended with no space, so 5 with "ms" shows as "5ms".
                        if (option.getSuffix() != null) slider.formatValue(v -> net.minecraft.network.chat.Component.literal(v + option.getSuffix()));
                        return (dev.isxander.yacl3.api.controller.ControllerBuilder) slider;
                    });
                } else {
                    optBuilder.controller(opt -> {
                        dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder field = dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder.create((dev.isxander.yacl3.api.Option<Integer>) opt);
                        if (option.getSuffix() != null) field.formatValue(v -> net.minecraft.network.chat.Component.literal(v + option.getSuffix()));
                        return (dev.isxander.yacl3.api.controller.ControllerBuilder) field;
                    });
                }
                break;
            case FLOAT:
                if (option.getMin() != null && option.getMax() != null) {
                    optBuilder.controller(opt -> {
                        dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder slider = ((dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder) dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder.create((dev.isxander.yacl3.api.Option<Float>) opt)
                                .range((Float) option.getMin(), (Float) option.getMax()));
                        if (option.getStep() != null) slider.step((Float) option.getStep());
                        // Percentage formatting takes precedence over the suffix. The value is
                        // truncated, so 0.25 shows "25%" and 0.999 shows "99%".
                        if (option.isFormatPercentage()) {
                            slider.formatValue(v -> net.minecraft.network.chat.Component.literal((int) (v * 100.0f) + "%"));
                        } else if (option.getSuffix() != null) {
                            slider.formatValue(v -> net.minecraft.network.chat.Component.literal(v + option.getSuffix()));
                        }
                        return (dev.isxander.yacl3.api.controller.ControllerBuilder) slider;
                    });
                }
                break;
            case STRING:
                optBuilder.controller(opt -> (dev.isxander.yacl3.api.controller.ControllerBuilder) dev.isxander.yacl3.api.controller.StringControllerBuilder.create((dev.isxander.yacl3.api.Option<String>) opt));
                break;
        }

        return optBuilder.build();
    }

    private static void triggerNetworkSync(LampConfig config) {
        com.rennodor.lamplib.network.LampConfigNetwork.syncToServer(config);
    }
}
