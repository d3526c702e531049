/*
 * Builds config screens with generateScreen from TestConfig instances, each under its own mod id,
 * and inspects the YACL screen. The tests cover the category and group layout, the controller
 * picked for each option with its range and formatting, and descriptions. They also check which
 * categories appear for a given player and world, that no screen is made off the client, and what
 * saving does. The tests set Minecraft.getInstance().player, singleplayer and FMLEnvironment.dist
 * themselves before generating a screen, and the dist is put back to CLIENT afterwards.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennodor.lamplib.config.LampConfig;
import com.rennodor.lamplib.config.LampOption;
import com.rennodor.lamplib.example.LampLibExample;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.ListOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {

    @BeforeAll
    static void start() throws Exception {
        LampLibExample.start();
    }

    /**
     * Expected names are translation keys, because no translation is put into Language for them.
     */
    private static List<String> categoryNames(YACLScreen screen) {
        return screen.config.categories().stream().map(category -> category.name().getString()).toList();
    }

    @Test
    void screenShowsGroupsListsAndControllersByType() throws Exception {
        TestConfig mod = new TestConfig("screenmod");
        // Only these two keys get text; every other key is shown as itself.
        Language.getInstance().put("config.screenmod.mode.low.description", "Quiet");
        Language.getInstance().put("config.screenmod.warning", "Careful: ");
        // With no player, as outside a world, both categories are expected.
        Minecraft.getInstance().player = null;

        YACLScreen screen = (YACLScreen) mod.config.generateScreen(null);
        // Client comes first and server second, so index 1 below is the server category.
        assertEquals(List.of("config.screenmod.category.client", "config.screenmod.category.server"), categoryNames(screen));
        ConfigCategory server = screen.config.categories().get(1);
        assertEquals(List.of("config.screenmod.group.main", "config.screenmod.names", "config.screenmod.group.more"),
                server.groups().stream().map(group -> group.name().getString()).toList());
        // The second group is itself a ListOption, which holds the names list.
        assertInstanceOf(ListOption.class, server.groups().get(1));

        List<Option<?>> main = server.groups().get(0).options();
        // The main group's options in order: a boolean, a bounded int, an int field, a bounded
        // float and a string; options with both bounds get sliders, others fields.
        assertEquals(List.of("TickBox", "IntegerSlider", "IntegerField", "FloatSlider", "String"),
                main.stream().map(option -> option.controller().type()).toList());
        Controller<?> delay = main.get(1).controller();
        // The delay slider runs 0 to 100 and formats its value 5 with an "ms" suffix.
        assertEquals(List.of(0, 100, "5ms"), List.of(delay.min(), delay.max(), delay.formatValue().getString()));
        assertEquals("3", main.get(2).controller().formatValue().getString());
        // The ratio value 0.25 is shown as a percentage, "25%".
        assertEquals("25%", main.get(3).controller().formatValue().getString());

        Option<?> mode = server.groups().get(2).options().get(0);
        // An enum option gets a controller over TestConfig.Mode.
        assertEquals(TestConfig.Mode.class, mode.controller().enumClass());
        String description = mode.description().text().getString();
        // The low entry's name key is followed on the next line by its translated description
        // "Quiet".
        assertTrue(description.contains("config.screenmod.mode.low\nQuiet"), description);
        // The translated warning prefix is put before the untranslated disclaimer key at the end.
        assertTrue(description.endsWith("Careful: config.screenmod.mode.disclaimer"), description);
        // An option with no extra text uses its description key alone.
        assertEquals("config.screenmod.flag.description", main.get(0).description().text().getString());

        // A float without both bounds gets a number field, as an integer does.
        LampConfig unbounded = LampConfig.builder("fieldmod").category("client", "Client").group("main", "Main")
                .option(LampOption.floatBuilder("scale", 1.5F).suffix("x").binding(() -> 1.5F, value -> { }).build()).build();
        // One category with one group and one option, so every index is 0.
        Controller<?> scale = ((YACLScreen) unbounded.generateScreen(null)).config.categories().get(0).groups().get(0).options().get(0).controller();
        // The suffix is appended to the value: 1.5 becomes "1.5x".
        assertEquals(List.of("FloatField", "1.5x"), List.of(scale.type(), scale.formatValue().getString()));
    }

    @Test
    void serverCategoriesAreHiddenFromNonOpsInMultiplayerAndNoScreenOffTheClient() throws Exception {
        TestConfig mod = new TestConfig("hiddenmod");
        // A player with no permission set, in multiplayer, sees only the client category.
        Player player = new Player(new Level(), "guest");
        Minecraft.getInstance().player = player;
        assertEquals(List.of("config.hiddenmod.category.client"), categoryNames((YACLScreen) mod.config.generateScreen(null)));

        // Singleplayer shows the server category whatever the permission.
        Minecraft.getInstance().singleplayer = true;
        assertEquals(2, categoryNames((YACLScreen) mod.config.generateScreen(null)).size());
        Minecraft.getInstance().singleplayer = false;
        // Permission level 4 shows it in multiplayer as well.
        player.setPermissionLevel(4);
        assertEquals(2, categoryNames((YACLScreen) mod.config.generateScreen(null)).size());

        // On a dedicated server generateScreen returns null instead of a screen.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        assertNull(mod.config.generateScreen(null));
        // Restored so later tests get screens again.
        FMLEnvironment.dist = Dist.CLIENT;
    }

    @SuppressWarnings("unchecked")
    @Test
    void savingWritesTheFilesAndSendsServerCategoriesWhileInAWorld() throws Exception {
        TestConfig mod = new TestConfig("savemod");
        // No player means not in a world, so saving only writes the file.
        Minecraft.getInstance().player = null;
        // Option index 2 of the server main group is count, the int field.
        YACLScreen screen = (YACLScreen) mod.config.generateScreen(null);
        ((Option<Integer>) screen.config.categories().get(1).groups().get(0).options().get(2)).requestSet(9);
        // finishOrSave applies the pending value through the binding and writes the server file.
        screen.finishOrSave();
        assertTrue(mod.serverFileText().contains("count = 9"));
        // The binding's setter ran once for count.
        assertEquals(1, Collections.frequency(mod.sets, "count"));

        Level level = new Level();
        Player op = new Player(level, "op");
        op.setPermissionLevel(4);
        Minecraft.getInstance().player = op;
        ServerPlayer serverOp = new ServerPlayer(level, "op");
        serverOp.setPermissionLevel(4);
        // An op on a running server, matching the client player, so this save also goes out as a
        // packet.
        new MinecraftServer().getPlayers().add(serverOp);
        screen = (YACLScreen) mod.config.generateScreen(null);
        ((Option<Integer>) screen.config.categories().get(1).groups().get(0).options().get(2)).requestSet(12);
        screen.finishOrSave();
        assertTrue(mod.serverFileText().contains("count = 12"));
        // Set by the screen, then again by the server from the packet.
        assertEquals(3, Collections.frequency(mod.sets, "count"));
    }
}
