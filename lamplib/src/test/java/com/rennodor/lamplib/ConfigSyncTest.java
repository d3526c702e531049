/*
 * Tests syncing the server category over the network. A joining player is sent the synced options,
 * and an op's save is applied, written and sent to all players. Saves from non-ops, for unknown
 * mods or for unknown keys change nothing, and both packet codecs round-trip. Each test makes a
 * TestConfig under its own mod id and calls join, which replaces the client player and the server
 * left by earlier tests.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennodor.lamplib.config.LampConfigGuiHelper;
import com.rennodor.lamplib.example.LampLibExample;
import com.rennodor.lamplib.network.LampConfigNetwork.LampSaveConfigC2SPacket;
import com.rennodor.lamplib.network.LampConfigNetwork.LampSyncConfigS2CPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigSyncTest {
    /**
     * Server options that reach clients, in the order they are set; count and title are left out.
     */
    private static final List<String> SYNCED = List.of("flag", "delay", "ratio", "names", "mode");

    @BeforeAll
    static void start() throws Exception {
        LampLibExample.start();
    }

    // The local client's player, online on a new server with the other players named.
    private static ServerPlayer join(String name, int permissionLevel, String... others) {
        Level level = new Level();
        Minecraft.getInstance().player = new Player(level, name);
        ServerPlayer player = new ServerPlayer(level, name);
        player.setPermissionLevel(permissionLevel);
        MinecraftServer server = new MinecraftServer();
        server.getPlayers().add(player);
        // Other players get no permission level set here; they only widen the broadcast.
        for (String other : others) server.getPlayers().add(new ServerPlayer(level, other));
        return player;
    }

    @Test
    void joiningPlayerReceivesTheSyncedServerOptions() throws Exception {
        TestConfig mod = new TestConfig("loginmod");
        // The login event makes the server send the synced options: each is set once, in order,
        // and the server file saved once.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(join("steve", 0)));
        assertEquals(SYNCED, mod.sets);
        assertEquals(List.of("server"), mod.saves);
    }

    @Test
    void opSaveIsAppliedSavedAndSentToAllPlayers() throws Exception {
        TestConfig mod = new TestConfig("opmod");
        join("op", 4, "alex");
        // Values are changed behind the bindings, so the handler picks them up from the options.
        mod.values.put("count", 42);
        mod.values.put("names", List.of("q"));
        // The handler the screen calls on save; with an op client it sends the server category to
        // the server.
        LampConfigGuiHelper.NETWORK_SYNC_HANDLER.accept(mod.config);

        assertTrue(mod.serverFileText().contains("count = 42\n"));
        assertTrue(mod.serverFileText().contains("names = [\"q\"]\n"));
        // count is set only once, on the server, since it is not synced to clients.
        assertEquals(1, Collections.frequency(mod.sets, "count"));
        // Each synced key is set three times: once on the server and once for each of the two
        // clients, op and alex.
        for (String synced : SYNCED) assertEquals(3, Collections.frequency(mod.sets, synced), synced);
        // Twice on the server (by config.save() and by the handler), then once per receiving client.
        assertEquals(4, mod.saves.size());
    }

    @Test
    void nonOpSavesUnknownKeysAndUnknownModsChangeNothing() throws Exception {
        TestConfig mod = new TestConfig("guardmod");
        join("guest", 2);
        // Permission level 2 is not op level, so nothing is sent or set.
        LampConfigGuiHelper.NETWORK_SYNC_HANDLER.accept(mod.config);
        assertEquals(List.of(), mod.sets);

        join("op", 4);
        // A save for a mod id with no config is dropped.
        PacketDistributor.sendToServer(new LampSaveConfigC2SPacket("ghostmod", "server", List.of("count"), List.of("7")));
        // Keys and values are paired by index, so the unknown "gone" is skipped and count still
        // gets "7".
        PacketDistributor.sendToServer(new LampSaveConfigC2SPacket("guardmod", "server", List.of("gone", "count"), List.of("1", "7")));
        assertEquals(7, mod.values.get("count"));
        // Only the second packet set count.
        assertEquals(1, Collections.frequency(mod.sets, "count"));

        // The client side also skips "gone" and applies delay = 33.
        PacketDistributor.sendToAllPlayers(new LampSyncConfigS2CPacket("guardmod", "server", List.of("gone", "delay"), List.of("1", "33")));
        assertEquals(33, mod.values.get("delay"));
    }

    @Test
    void packetsSurviveTheirCodecs() {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // 200 entries with non-ASCII text test long lists and multi-byte characters in the codecs.
        for (int i = 0; i < 200; i++) {
            keys.add("key" + i);
            values.add("\"wärme ✓ " + i + "\"");
        }
        LampSaveConfigC2SPacket save = new LampSaveConfigC2SPacket("mod", "server", keys, values);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        LampSaveConfigC2SPacket.STREAM_CODEC.encode(buffer, save);
        assertEquals(save, LampSaveConfigC2SPacket.STREAM_CODEC.decode(buffer));

        LampSyncConfigS2CPacket sync = new LampSyncConfigS2CPacket("mod", "fileserver", keys, values);
        // The buffer is reused, which relies on the save decode having read everything it wrote.
        LampSyncConfigS2CPacket.STREAM_CODEC.encode(buffer, sync);
        assertEquals(sync, LampSyncConfigS2CPacket.STREAM_CODEC.decode(buffer));
    }
}
