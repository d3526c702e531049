package com.rennodor.lamplib.config;

import com.rennodor.lamplib.LampLib;
import com.rennodor.lamplib.network.LampConfigNetwork;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One category of a config, saved to a TOML file of its own. Values are written in the literal
 * form that the network sync sends, so one parser reads both.
 */
public class LampCategory {
    private final String id;
    private final String name;
    private final List<LampGroup> groups = new ArrayList<>();
    private Runnable saveCallback;

    public LampCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public List<LampGroup> getGroups() {
        return groups;
    }

    public void addGroup(LampGroup group) {
        groups.add(group);
    }

    /**
     * Runs after this category's values were saved or received from the server.
     */
    public void setSaveCallback(Runnable saveCallback) {
        this.saveCallback = saveCallback;
    }

    public void triggerSaveCallback() {
        if (saveCallback != null) saveCallback.run();
    }

    /**
     * Searches every group. Returns the first option with that name, or null if there is none.
     */
    public LampOption<?> getOption(String optionName) {
        for (LampGroup group : groups) {
            for (LampOption<?> option : group.getOptions()) {
                if (option.getName().equals(optionName)) return option;
            }
        }
        return null;
    }

    /**
     * Writes every option as its comment in "#" lines, then "name = value". Missing folders are
     * created.
     */
    public void save(Path file) {
        StringBuilder out = new StringBuilder();
        for (LampGroup group : groups) {
            for (LampOption<?> option : group.getOptions()) {
                if (!option.getComment().isEmpty()) {
                    for (String line : option.getComment().split("\n")) {
                        out.append("# ").append(line).append('\n');
                    }
                }
                out.append(option.getName()).append(" = ").append(LampConfigNetwork.formatValue(option)).append("\n\n");
            }
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, out, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LampLib.LOGGER.error("Failed to save config file " + file, e);
        }
    }

    /**
     * A missing file is written with the current values. Unknown keys and values that don't parse
     * are logged and skipped; the other lines still load.
     */
    public void load(Path file) {
        if (!Files.exists(file)) {
            save(file);
            return;
        }
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                int equals = line.indexOf('=');
                LampOption<?> option = equals < 0 ? null : getOption(line.substring(0, equals).trim());
                if (option == null) {
                    LampLib.LOGGER.warn("Skipping unknown config line '{}' in {}", line, file);
                    continue;
                }
                try {
                    parseAndSet(option, line.substring(equals + 1));
                } catch (IllegalArgumentException e) {
                    LampLib.LOGGER.warn("Skipping invalid value for {} in {}: {}", option.getName(), file, e.getMessage());
                }
            }
        } catch (IOException e) {
            LampLib.LOGGER.error("Failed to load config file " + file, e);
        }
    }

    /**
     * Parses a value in the literal form of the file and the network, and sets it through the
     * option's binding. Throws IllegalArgumentException when the text doesn't fit the type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void parseAndSet(LampOption<?> option, String text) {
        String value = text.trim();
        Object parsed = switch (option.getType()) {
            case BOOLEAN -> {
                if (!value.equals("true") && !value.equals("false")) throw new IllegalArgumentException("Not a boolean: " + value);
                yield Boolean.parseBoolean(value);
            }
            case INTEGER -> Integer.parseInt(value);
            case FLOAT -> Float.parseFloat(value);
            case STRING -> unquote(value);
            case STRING_LIST -> {
                if (!value.startsWith("[") || !value.endsWith("]")) throw new IllegalArgumentException("Not a list: " + value);
                String items = value.substring(1, value.length() - 1).trim();
                // ["a", "b"] holds a", "b between its outer quotes, split at each "," pair.
                yield items.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(unquote(items).split("\"\\s*,\\s*\"", -1)));
            }
            case ENUM -> Enum.valueOf((Class) option.getEnumClass(), value);
        };
        ((LampOption<Object>) option).set(parsed);
    }

    private static String unquote(String value) {
        if (value.length() < 2 || !value.startsWith("\"") || !value.endsWith("\"")) {
            throw new IllegalArgumentException("Not a quoted string: " + value);
        }
        return value.substring(1, value.length() - 1);
    }
}
