/*
 * Turns a LampConfig into a YACL screen in which each shown category becomes a YACL category and
 * each option becomes a control chosen by its type. Names, descriptions and enum labels come from
 * translation keys of the form config.<modid>.…, so all visible text lives in the language file.
 * String-list options are added straight to the category as YACL list options, while every other
 * type goes through buildStandardOption into an option group. Saving from the screen writes the
 * config through LampConfig.save() and, while a player is connected, passes it to
 * NETWORK_SYNC_HANDLER if one has been set.
 */
package com.rennodor.lamplib.config;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.ListOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.ControllerBuilder;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.FloatFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class LampConfigGuiHelper {

    // Invoked after saving while connected, to send the config over the network
    public static Consumer<LampConfig> NETWORK_SYNC_HANDLER;

    /**
     * The parent is typed Object so LampConfig can pass it without naming client classes; it is
     * cast to Screen at the end, so any other type throws ClassCastException.
     */
    public static Screen create(LampConfig config, Object parent) {
        var builder = YetAnotherConfigLib.createBuilder()
                .title(Component.translatable("config." + config.getModId() + ".title"));

        Minecraft mc = Minecraft.getInstance();
        // If we are singleplayer or we are an admin
        boolean isOp = mc.player == null || mc.isSingleplayer() || mc.player.hasPermissions(4);

        for (LampCategory category : config.getCategories()) {
            // Hide fileserver & server categories if player is not op and not in singleplayer
            if ("server".equals(category.getId()) || "fileserver".equals(category.getId())) {
                // Only the ids "server" and "fileserver" are filtered; a category with any other
                // id is shown to everyone.
                if (!isOp) continue;
            }

            // Category names use config.<modid>.category.<id>, for example
            // config.lamplib.category.client.
            var catBuilder = ConfigCategory.createBuilder()
                    .name(Component.translatable("config." + config.getModId() + ".category." + category.getId()));

            for (LampGroup group : category.getGroups()) {
                // OptionGroups are required for normal options, but ListOptions can be added directly
                var groupBuilder = OptionGroup.createBuilder()
                        .name(Component.translatable("config." + config.getModId() + ".group." + group.getId()));

                // Counts the non-list options so that a group made only of list options adds no
                // empty option group.
                int standardOptionsCount = 0;
                for (LampOption<?> option : group.getOptions()) {
                    if (option.getType() == LampOption.Type.STRING_LIST) {
                        // Type STRING_LIST comes only from stringListBuilder, which is typed
                        // List<String>, so the value type matches the cast.
                        @SuppressWarnings("unchecked")
                        LampOption<List<String>> listOption = (LampOption<List<String>>) option;

                        // The binding reads and writes through the LampOption with its default as
                        // the binding default, and entries newly added in the list start as an
                        // empty string.
                        var listOpt = ListOption.<String>createBuilder()
                                .name(Component.translatable("config." + config.getModId() + "." + option.getName()))
                                .description(createDescription(config.getModId(), option))
                                .binding(
                                        listOption.getDefaultValue(),
                                        listOption::get,
                                        listOption::set
                                )
                                .controller(StringControllerBuilder::create)
                                .initial("")
                                .build();

                        // List options are added at once while the option group is added only
                        // after the loop, so a group holding [flag, names] shows names first, then
                        // a group containing flag.
                        catBuilder.group(listOpt);
                    } else {
                        Option<?> opt = buildStandardOption(config.getModId(), option);
                        groupBuilder.option(opt);
                        standardOptionsCount++;
                    }
                }

                if (standardOptionsCount > 0) {
                    catBuilder.group(groupBuilder.build());
                }
            }

            builder.category(catBuilder.build());
        }

        // YACL runs this when the user saves; config.save() writes every category of the config,
        // whichever options changed.
        return builder.save(() -> {
            config.save();
            // If player is connected, trigger the network sync (if applicable)
            if (mc.player != null) {
                triggerNetworkSync(config);
            }
        })
        .build()
        .generateScreen((Screen) parent);
    }

    /**
     * Builds a fixed description from config.<modid>.<name>.description; with a disclaimer, a
     * blank line, the bold red warning key and the disclaimer key follow.
     */
    private static OptionDescription createDescription(String modId, LampOption<?> option) {
        MutableComponent desc = Component.translatable("config." + modId + "." + option.getName() + ".description");

        // Append Disclaimer if any
        if (option.hasDisclaimer()) {
            // append returns the description itself, so only the warning text is bold and red
            // while the disclaimer after it keeps the default style.
            desc.append(Component.literal("\n\n"))
                    .append(Component.translatable("config." + modId + ".warning")
                            .withStyle(ChatFormatting.BOLD, ChatFormatting.RED))
                    .append(Component.translatable("config." + modId + "." + option.getName() + ".disclaimer"));
        }

        return OptionDescription.of(desc);
    }

    /**
     * Used as a value-dependent description, so the text follows the selected constant: that
     * value's label and description sit between the option description and any disclaimer.
     */
    private static OptionDescription createEnumDescription(String modId, LampOption<?> option, Enum<?> value) {
        MutableComponent desc = Component.translatable("config." + modId + "." + option.getName() + ".description");

        if (value != null) {
            String valueKey = getEnumValueKey(modId, option.getName(), value);
            // Use getEnumValueDescKey to safely check for optional descriptions
            String valueDescKey = getEnumValueDescKey(modId, option.getName(), value);

            // The label is added only together with a description; a constant with no description
            // key in either form adds nothing.
            if (valueDescKey != null) {
                desc.append(Component.literal("\n\n"))
                        .append(Component.translatable(valueKey))
                        .append(Component.literal("\n"))
                        .append(Component.translatable(valueDescKey));
            }
        }

        if (option.hasDisclaimer()) {
            desc.append(Component.literal("\n\n"))
                    .append(Component.translatable("config." + modId + ".warning")
                            .withStyle(ChatFormatting.BOLD, ChatFormatting.RED))
                    .append(Component.translatable("config." + modId + "." + option.getName() + ".disclaimer"));
        }

        return OptionDescription.of(desc);
    }

    /**
     * Example for mod lamplib, option mode and constant FAST: tries config.lamplib.mode.fast, then
     * config.lamplib.fast, and otherwise returns config.lamplib.mode.fast, which the screen shows
     * as the raw key.
     */
    private static String getEnumValueKey(String modId, String optionName, Enum<?> value) {
        if (value == null) return "";

        // Locale.ROOT keeps lowercasing independent of the system locale, so a constant such as
        // ITEM maps to item even under a Turkish locale.
        String enumName = value.name().toLowerCase(Locale.ROOT);

        // 1. Try specific key first (allows overriding the name per option)
        // config.modid.optionName.enumName
        String specificKey = "config." + modId + "." + optionName + "." + enumName;
        if (Language.getInstance().has(specificKey)) {
            return specificKey;
        }

        // 2. Try generic key ( reusable names like TRUE/FALSE )
        // config.modid.enumName
        String genericKey = "config." + modId + "." + enumName;
        if (Language.getInstance().has(genericKey)) {
            return genericKey;
        }

        // 3. Fallback to specific key (the raw key is shown if missing)
        return specificKey;
    }

    /**
     * Same lookup order as getEnumValueKey with .description appended, but it returns null instead
     * of a fallback so the caller can leave out the extra lines.
     */
    private static String getEnumValueDescKey(String modId, String optionName, Enum<?> value) {
        if (value == null) {
            return null;
        }

        String enumName = value.name().toLowerCase(Locale.ROOT);

        // 1. Try specific key first (allows overriding the description per option)
        // config.modid.optionName.enumName.description
        String specificDescKey = "config." + modId + "." + optionName + "." + enumName + ".description";
        if (Language.getInstance().has(specificDescKey)) {
            return specificDescKey;
        }

        // 2. Try generic key ( reusable descriptions )
        // config.modid.enumName.description
        String genericDescKey = "config." + modId + "." + enumName + ".description";
        if (Language.getInstance().has(genericDescKey)) {
            return genericDescKey;
        }

        return null;
    }

    /**
     * The suppression covers the raw Option and ControllerBuilder casts inside the controller
     * lambdas below.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <V> Option<V> buildStandardOption(String modId, LampOption<V> option) {
        // The name key is config.<modid>.<name>, and the binding reads and writes through the
        // option's getter and setter with its default as the binding default.
        var optBuilder = Option.<V>createBuilder()
                .name(Component.translatable("config." + modId + "." + option.getName()))
                .binding(
                        option.getDefaultValue(),
                        option::get,
                        option::set
                );

        // Enum options get a description built from the current value, so it changes with the
        // selection; every other type gets one fixed description.
        if (option.getType() == LampOption.Type.ENUM) { // value is Enum
            optBuilder.description(val -> createEnumDescription(modId, option, (Enum<?>) val));
        } else {
            // Append Description and Disclaimer
            optBuilder.description(createDescription(modId, option));
        }

        // Controllers are picked by the option type, so the value type is only known at runtime
        switch (option.getType()) {
            case BOOLEAN:
                optBuilder.controller(controllerOption -> (ControllerBuilder) TickBoxControllerBuilder.create((Option) controllerOption));
                break;
            case INTEGER:
                // A slider needs both bounds; with one or none set, a plain input field is used
                // and any step is ignored.
                if (option.getMin() != null && option.getMax() != null) {
                    optBuilder.controller(controllerOption -> {
                        var slider = IntegerSliderControllerBuilder.create((Option) controllerOption)
                                .range((Integer) option.getMin(), (Integer) option.getMax());
                        if (option.getStep() != null) slider.step((Integer) option.getStep());
                        if (option.getSuffix() != null) {
                            // For example, value 20 with suffix " ticks" shows as "20 ticks".
                            slider.formatValue(value -> Component.literal(value + option.getSuffix()));
                        }
                        return (ControllerBuilder) slider;
                    });
                } else {
                    optBuilder.controller(controllerOption -> {
                        var field = IntegerFieldControllerBuilder.create((Option) controllerOption);
                        if (option.getSuffix() != null) {
                            field.formatValue(value -> Component.literal(value + option.getSuffix()));
                        }
                        return (ControllerBuilder) field;
                    });
                }
                break;
            case FLOAT:
                if (option.getMin() != null && option.getMax() != null) {
                    optBuilder.controller(controllerOption -> {
                        var slider = FloatSliderControllerBuilder.create((Option) controllerOption)
                                .range((Float) option.getMin(), (Float) option.getMax());
                        if (option.getStep() != null) slider.step((Float) option.getStep());
                        // Percentage formatting wins over a suffix and truncates, so 0.256 shows
                        // as 25%; the float field branch below looks only at the suffix.
                        if (option.isFormatPercentage()) {
                            slider.formatValue(value -> Component.literal((int)(value * 100.0F) + "%"));
                        } else if (option.getSuffix() != null) {
                            slider.formatValue(value -> Component.literal(value + option.getSuffix()));
                        }
                        return (ControllerBuilder) slider;
                    });
                } else {
                    optBuilder.controller(controllerOption -> {
                        var field = FloatFieldControllerBuilder.create((Option) controllerOption);
                        if (option.getSuffix() != null) {
                            field.formatValue(value -> Component.literal(value + option.getSuffix()));
                        }
                        return (ControllerBuilder) field;
                    });
                }
                break;
            case STRING:
                optBuilder.controller(controllerOption -> (ControllerBuilder) StringControllerBuilder.create((Option) controllerOption));
                break;
            case ENUM:
                // Without an enum class no controller is attached in this branch.
                if (option.getEnumClass() != null) {
                    optBuilder.controller(controllerOption -> (ControllerBuilder) EnumControllerBuilder.create((Option) controllerOption)
                            .enumClass((Class) option.getEnumClass())
                            .formatValue(v -> Component.translatable(getEnumValueKey(modId, option.getName(), (Enum<?>) v)))
                    );
                }
                break;
        }

        return optBuilder.build();
    }

    /**
     * Called only after a save while a player exists, and does nothing until a handler has been
     * assigned.
     */
    private static void triggerNetworkSync(LampConfig config) {
        if (NETWORK_SYNC_HANDLER != null) {
            NETWORK_SYNC_HANDLER.accept(config);
        }
    }
}
