package com.rennodor.lamplib.integration;

import com.rennodor.lamplib.LampLib;

import net.neoforged.fml.ModList;

/**
 * Compatibility with the Sable mod. Run from common setup.
 */
public class SableCompat {

    public static void init() {
        if (ModList.get().isLoaded("sable")) {
            LampLib.LOGGER.info("Sable is loaded; LampLib compatibility is active");
        } else {
            LampLib.LOGGER.info("Sable is not loaded; skipping its compatibility");
        }
    }
}
