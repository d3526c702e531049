/*
 * Builds a LampConfig with a client and a server category holding one option per builder type,
 * each bound through bind to the values map. Tests then read current values from values, the order
 * of setter calls from sets, server-category saves from saves, and the written server file through
 * serverFileText.
 */
package com.rennodor.lamplib;

import com.rennodor.lamplib.config.LampConfig;
import com.rennodor.lamplib.config.LampOption;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A mod's config with every option type, bound to a map of values that logs each set. */
final class TestConfig {
    enum Mode { LOW, HIGH }

    /**
     * Keyed by option name; bind seeds each entry with the option's default, so the getter has a
     * value before any set.
     */
    final Map<String, Object> values = new HashMap<>();
    final List<String> sets = new ArrayList<>();
    final List<String> saves = new ArrayList<>();
    final LampConfig config;
    final Path serverFile;

    // Starts without files left by an earlier run.
    TestConfig(String modId) throws Exception {
        for (String category : List.of("client", "server")) {
            Files.deleteIfExists(Path.of("config", modId, modId + "." + category + ".toml"));
        }
        config = LampConfig.builder(modId)
                .category("client", "Client").group("look", "Look")
                .option(bind("glow", true, LampOption.booleanBuilder("glow", true)))
                .category("server", "Server").group("main", "Main")
                .option(bind("flag", true, LampOption.booleanBuilder("flag", true).comment("Turns it on\nor off").synced()))
                .option(bind("delay", 5, LampOption.integerBuilder("delay", 5).range(0, 100).suffix("ms").synced()))
                .option(bind("count", 3, LampOption.integerBuilder("count", 3)))
                .option(bind("ratio", 0.25F, LampOption.floatBuilder("ratio", 0.25F).range(0F, 1F).formatPercentage().synced()))
                .option(bind("title", "lamp", LampOption.stringBuilder("title", "lamp")))
                .group("more", "More")
                .option(bind("names", List.of("a", "b"), LampOption.stringListBuilder("names", List.of("a", "b")).synced()))
                .option(bind("mode", Mode.LOW, LampOption.enumBuilder("mode", Mode.LOW).withDisclaimer(true).synced()))
                .build();
        // Appends server each time the server category's save callback runs.
        config.getCategory("server").setSaveCallback(() -> saves.add("server"));
        serverFile = Path.of("config", modId, modId + ".server.toml");
    }

    @SuppressWarnings("unchecked")
    private <T> LampOption<T> bind(String name, T initial, LampOption.Builder<T> builder) {
        values.put(name, initial);
        // The cast is unchecked; it holds while values gets a T for this name, as both initial and
        // the setter give.
        return builder.binding(() -> (T) values.get(name), value -> {
            values.put(name, value);
            sets.add(name);
        }).build();
    }

    /**
     * Throws if the server file has not been written yet.
     */
    String serverFileText() throws Exception {
        return Files.readString(serverFile);
    }
}
