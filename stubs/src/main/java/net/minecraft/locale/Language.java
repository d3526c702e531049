// Stand-in for Minecraft's Language: the loaded translations, which the host sets.
package net.minecraft.locale;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new ConcurrentHashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    // A key without a translation reads as the key itself.
    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    public void put(String key, String value) {
        translations.put(key, value);
    }
}
