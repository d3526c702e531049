/*
 * Holds a mod's configuration as an ordered list of categories, and keeps every built instance in
 * a static map keyed by mod id. A Builder assembles categories, groups and options in call order:
 * category() opens a category, group() adds a group to it, and option() adds to the most recently
 * opened group. load() and save() walk the categories and hand each one its own TOML path, and
 * save() also fires each category's save callback. generateScreen() passes the config to the
 * client-only GUI helper and returns null on other sides.
 */
package com.rennodor.lamplib.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public class LampConfig {
    // Registry mapping mod IDs to their LampConfig instances
    public static final Map<String, LampConfig> REGISTERED_CONFIGS = new ConcurrentHashMap<>();

    private final String modId;
    private final List<LampCategory> categories;

    /**
     * Registering in the constructor means every build() call lands in the map; a later build with
     * the same mod id replaces the earlier entry.
     */
    private LampConfig(String modId, List<LampCategory> categories) {
        this.modId = modId;
        this.categories = categories;
        REGISTERED_CONFIGS.put(modId, this);
    }

    /**
     * Puts the config under its own mod id; for an instance built through Builder this replaces
     * the entry with the same object.
     */
    public static void register(LampConfig config) {
        REGISTERED_CONFIGS.put(config.getModId(), config);
    }

    public static LampConfig get(String modId) {
        return REGISTERED_CONFIGS.get(modId);
    }

    /**
     * Linear search by id that returns the first match, or null when no category has that id.
     */
    public LampCategory getCategory(String id) {
        for (LampCategory category : categories) {
            if (category.getId().equals(id)) return category;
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
        Path configDir = Path.of("config");
        for (LampCategory category : categories) {
            // Paths are relative to the working directory: mod id "lamplib" and category "client"
            // give config/lamplib/lamplib.client.toml.
            Path file = configDir.resolve(modId + "/" + modId + "." + category.getId() + ".toml");
            category.load(file);
        }
    }

    public void save() {
        Path configDir = Path.of("config");
        for (LampCategory category : categories) {
            Path file = configDir.resolve(modId + "/" + modId + "." + category.getId() + ".toml");
            category.save(file);
            // The callback runs right after its own category's save call and before the next
            // category is processed.
            category.triggerSaveCallback();
        }
    }

    /**
     * Returns the generated YACL config screen, or null outside the client.
     */
    public Object generateScreen(Object parentScreen) {
        // Checking the side first keeps the helper, which uses client-only screen and Minecraft
        // classes, from being called on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            return LampConfigGuiHelper.create(this, parentScreen);
        }
        return null;
    }

    public static Builder builder(String modId) {
        return new Builder(modId);
    }

    /**
     * Keeps the current category and group as cursors, so nesting follows call order;
     * endCategory() and endGroup() only clear those cursors.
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
            // Groups need an open category, so calling group() before any category() or after
            // endCategory() throws.
            if (currentCategory == null) throw new IllegalStateException("Cannot create group without adding to category");
            currentGroup = new LampGroup(id, name);
            currentCategory.addGroup(currentGroup);
            return this;
        }

        public Builder endGroup() {
            currentGroup = null;
            return this;
        }

        public Builder option(LampOption<?> option) {
            // The option goes into the group last opened with group() and stays that way until
            // endGroup() clears the cursor.
            if (currentGroup == null) throw new IllegalStateException("Cannot create option without adding to group");
            currentGroup.addOption(option);
            return this;
        }

        /**
         * The builder's own category list is handed over, and the constructor registers the result
         * in the static map.
         */
        public LampConfig build() {
            return new LampConfig(modId, categories);
        }
    }
}
