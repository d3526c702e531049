package com.rennodor.lamplib.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Lightweight config engine and GUI builder.
 * Uses TOML config files.
 */
public class LampConfig {

    /**
     * Keyed by mod id. A later config with the same id replaces the earlier entry. Being a
     * ConcurrentHashMap, it allows puts and gets from different threads without extra locking.
     */
    public static final Map<String, LampConfig> REGISTERED_CONFIGS = new ConcurrentHashMap<>();

    private final String modId;
    private final List<LampCategory> categories;

    private LampConfig(String modId, List<LampCategory> categories) {
        this.modId = modId;
        this.categories = categories;
        // Constructing a config registers it, so build() alone makes it reachable through get().
        REGISTERED_CONFIGS.put(modId, this);
    }

    public static void register(LampConfig config) {
        REGISTERED_CONFIGS.put(config.getModId(), config);
    }

    public static LampConfig get(String modId) {
        return REGISTERED_CONFIGS.get(modId);
    }

    /**
     * A linear scan where the first category with a matching id wins. Returns null when none
     * matches.
     */
    public LampCategory getCategory(String id) {
        for (LampCategory category : categories) {
            if (category.getId().equals(id)) {
                return category;
            }
        }
        return null;
    }

    public String getModId() {
        return modId;
    }

    public List<LampCategory> getCategories() {
        return categories;
    }

    public void load() {
        Path configDir = FMLPaths.CONFIGDIR.get();
        for (LampCategory category : categories) {
            // Each category has its own file. For example, mod "foo" with category "client" maps
            // to <config dir>/foo/foo.client.toml.
            Path file = configDir.resolve(modId + "/" + modId + "." + category.getId() + ".toml");
            category.load(file);
        }
    }

    public void save() {
        Path configDir = FMLPaths.CONFIGDIR.get();
        for (LampCategory category : categories) {
            Path file = configDir.resolve(modId + "/" + modId + "." + category.getId() + ".toml");
            category.save(file);
        }
    }

    /**
     * Returns the generated YACL config screen, or null outside the client.
     */
    public Object generateScreen(Object parentScreen) {
        // The GUI helper and Screen are referenced only inside this branch, so a dedicated server
        // never needs the client classes.
        if (net.neoforged.fml.loading.FMLEnvironment.dist == net.neoforged.api.distmarker.Dist.CLIENT) {
            return LampConfigGuiHelper.create(this, (net.minecraft.client.gui.screens.Screen) parentScreen);
        }
        return null;
    }

    public static Builder builder(String modId) {
        return new Builder(modId);
    }

    /**
     * Nesting is enforced by order: option() needs an open group, and group() needs an open
     * category.
     */
    public static class Builder {
        private final String modId;
        private final List<LampCategory> categories = new ArrayList<>();
        private LampCategory currentCategory;
        private LampGroup currentGroup;

        private Builder(String modId) {
            this.modId = modId;
        }

        public Builder category(String id, String name) {
            currentCategory = new LampCategory(id, name);
            categories.add(currentCategory);
            return this;
        }

        public Builder endCategory() {
            currentCategory = null;
            return this;
        }

        public Builder group(String id, String name) {
            if (currentCategory == null) {
                throw new IllegalStateException("Cannot create group without adding to category");
            }
            currentGroup = new LampGroup(id, name);
            currentCategory.addGroup(currentGroup);
            return this;
        }

        public Builder endGroup() {
            currentGroup = null;
            return this;
        }

        public Builder option(LampOption<?> option) {
            if (currentGroup == null) {
                throw new IllegalStateException("Cannot create option without adding to group");
            }
            currentGroup.addOption(option);
            return this;
        }

        public LampConfig build() {
            // The builder's category list is passed as is, not copied.
            return new LampConfig(modId, categories);
        }
    }
}
