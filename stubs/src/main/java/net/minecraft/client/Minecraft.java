// Stand-in for Minecraft's client: its local player, game directory and whether it plays
// singleplayer, all set by the host.
package net.minecraft.client;

import java.io.File;

import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public File gameDirectory = new File(".");
    public boolean singleplayer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isSingleplayer() {
        return singleplayer;
    }
}
