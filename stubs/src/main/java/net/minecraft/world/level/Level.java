// Stand-in for Minecraft's Level: its game rules and registry access; no world is simulated.
package net.minecraft.world.level;

import net.minecraft.core.HolderLookup;

public class Level {
    private static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider() {
    };
    private final GameRules gameRules = new GameRules();

    public GameRules getGameRules() {
        return gameRules;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRY_ACCESS;
    }
}
