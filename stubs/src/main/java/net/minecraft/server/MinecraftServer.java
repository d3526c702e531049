// Stand-in for Minecraft's server: the players online, which the host adds as they join.
package net.minecraft.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private static MinecraftServer current;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public MinecraftServer() {
        current = this;
    }

    // The server running in this game, or null.
    public static MinecraftServer current() {
        return current;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
