package com.rennodor.lamplib.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of options inside a category. Options keep the order they were added in.
 */
public class LampGroup {
    private final String id;
    private final String name;
    private final List<LampOption<?>> options = new ArrayList<>();

    public LampGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void addOption(LampOption<?> option) {
        options.add(option);
    }

    public List<LampOption<?>> getOptions() {
        return options;
    }
}
