// Stand-in for a YACL controller: what its builder set (range, step, value format, enum class).
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ValueFormatter;

import net.minecraft.network.chat.Component;

public record Controller<T>(Option<T> option, String type, T min, T max, T step, ValueFormatter<T> formatter, Class<?> enumClass) {

    // The option's pending value as the screen shows it.
    public Component formatValue() {
        T value = option.pendingValue();
        return formatter != null ? formatter.format(value) : Component.literal(String.valueOf(value));
    }
}
