/*
 * Holds the library's mod id and shared logger, and logs one startup line when init() runs.
 */
package com.rennodor.lamplib;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public class LampLib {

    public static final String MODID = "lamplib";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static void init() {
        LOGGER.info("Initializing LampLib!");
    }
}
