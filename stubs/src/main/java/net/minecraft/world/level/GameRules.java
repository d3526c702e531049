// Stand-in for Minecraft's GameRules: boolean rules, false until set.
package net.minecraft.world.level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameRules {
    public static final Key RULE_KEEPINVENTORY = new Key("keepInventory");
    private final Map<Key, Boolean> values = new ConcurrentHashMap<>();

    public boolean getBoolean(Key key) {
        // Unset rules read false here; Minecraft gives each rule its own default.
        return values.getOrDefault(key, false);
    }

    public void setBoolean(Key key, boolean value) {
        values.put(key, value);
    }

    public record Key(String id) {
    }
}
