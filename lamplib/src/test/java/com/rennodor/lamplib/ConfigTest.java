/*
 * Tests defining a LampConfig and its file persistence. The tests cover lookup by mod id, the
 * builder's order rules, the exact text save writes, loading each option type back, and that load
 * creates a missing file with defaults and skips unknown keys and bad values.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennodor.lamplib.config.LampConfig;
import com.rennodor.lamplib.config.LampOption;
import com.rennodor.lamplib.example.LampLibExample;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {

    @BeforeAll
    static void start() throws Exception {
        LampLibExample.start();
    }

    @Test
    void definedConfigIsFoundAndBuilderMisuseThrows() throws Exception {
        TestConfig mod = new TestConfig("definemod");
        // Defining a config makes it findable by its mod id.
        assertSame(mod.config, LampConfig.get("definemod"));
        assertEquals("mode", mod.config.getCategory("server").getOption("mode").getName());
        // An unknown option or category gives null rather than throwing.
        assertNull(mod.config.getCategory("server").getOption("glow"));
        assertNull(mod.config.getCategory("common"));

        LampOption<Boolean> option = LampOption.booleanBuilder("x", true).binding(() -> true, v -> { }).build();
        // An option needs an open group, a group needs an open category, endCategory closes the
        // category, and an option builder without a binding cannot build.
        assertThrows(IllegalStateException.class, () -> LampConfig.builder("m").category("c", "C").option(option));
        assertThrows(IllegalStateException.class, () -> LampConfig.builder("m").group("g", "G"));
        assertThrows(IllegalStateException.class, () -> LampConfig.builder("m").category("c", "C").endCategory().group("g", "G"));
        assertThrows(IllegalStateException.class, () -> LampOption.booleanBuilder("x", true).build());
    }

    @Test
    void everyTypeSavesAndLoadsBackFromTheCategoryFile() throws Exception {
        TestConfig mod = new TestConfig("roundtrip");
        mod.config.save();
        assertEquals(List.of("server"), mod.saves);
        // Each description line becomes a "#" comment, then "key = value" and a blank line;
        // strings are quoted, lists are bracketed and enums are written by name.
        assertEquals("""
                # Turns it on
                # or off
                flag = true

                delay = 5

                count = 3

                ratio = 0.25

                title = "lamp"

                names = ["a", "b"]

                mode = LOW

                """, mod.serverFileText());

        // Covers a quoted string holding escaped quotes and an "=", and a list with an empty
        // element.
        Files.writeString(mod.serverFile, """
                flag = false
                delay = 70
                count = -4
                ratio = 0.5
                title = "say \\"hi\\" = ok"
                names = ["x y", "", "z"]
                mode = HIGH
                """);
        mod.config.load();
        // Only the outer quotes are removed from the title: the file's "say \"hi\" = ok" loads
        // with its backslashes kept. ratio comes back as the float 0.5F.
        assertEquals(Map.of("glow", true, "flag", false, "delay", 70, "count", -4, "ratio", 0.5F,
                "title", "say \\\"hi\\\" = ok", "names", List.of("x y", "", "z"), "mode", TestConfig.Mode.HIGH), mod.values);
    }

    @Test
    void unknownKeysAndBadValuesAreSkippedAndMissingFilesCreated() throws Exception {
        TestConfig mod = new TestConfig("badvalues");
        // There is no file yet, so load writes one holding the defaults.
        mod.config.load();
        assertTrue(Files.exists(mod.serverFile));
        assertTrue(mod.serverFileText().contains("delay = 5"));

        // Every line but the last has an unknown key or a value in the wrong form for its type.
        Files.writeString(mod.serverFile, """
                count = lots
                removed = 1
                flag = yes
                names = "a"
                mode = MEDIUM
                title = unquoted
                delay = 9
                """);
        mod.config.load();
        // Only delay reached a setter among the server keys; the rejected lines never call one.
        assertEquals(List.of("glow", "delay"), mod.sets); // glow from the client category's file
        assertEquals(9, mod.values.get("delay"));
        // count keeps its default 3 after "lots" is rejected.
        assertEquals(3, mod.values.get("count"));
    }
}
