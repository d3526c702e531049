package com.rennodor.lamplib;

import com.mojang.logging.LogUtils;
import com.rennodor.lamplib.integration.SableCompat;
import com.rennodor.lamplib.network.LampConfigNetwork;
import com.rennodor.lamplib.registry.LampAttachments;
import com.rennodor.lamplib.registry.LampRecipeSerializers;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(LampLib.MODID)
public class LampLib {
    public static final String MODID = "lamplib";
    public static final Logger LOGGER = LogUtils.getLogger();

    public LampLib(IEventBus modEventBus) {
        LOGGER.info("Initializing LampLib!");

        // Register deferred registries
        LampRecipeSerializers.SERIALIZERS.register(modEventBus);
        LampAttachments.ATTACHMENT_TYPES.register(modEventBus);

        // Register setup events
        modEventBus.addListener(this::commonSetup);
        
        // Register network payloads
        modEventBus.addListener(LampConfigNetwork::registerPayloads);

        // Register integrations
        if (ModList.get().isLoaded("curios")) {
            try {
                // Loaded by name so the integration class is only touched when Curios is present
                NeoForge.EVENT_BUS.register(Class.forName("com.rennodor.lamplib.integration.curios.CuriosIntegration"));
            } catch (Exception e) {
                LOGGER.error("Failed to register Curios integration event listener", e);
            }
        }

        // The Accessories integration is loaded by name like the Curios one. "init" is invoked
        // with a null receiver, so it must be a public static method with no parameters. Any
        // failure is logged and startup continues.
        if (ModList.get().isLoaded("accessories")) {
            try {
                Class.forName("com.rennodor.lamplib.integration.accessories.AccessoriesIntegration")
                     .getMethod("init")
                     .invoke(null);
            } catch (Exception e) {
                LOGGER.error("Failed to register Accessories integration", e);
            }
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the Sable init until after the parallel common-setup phase, so it
        // runs single-threaded.
        event.enqueueWork(() -> {
            SableCompat.init();
        });
    }
}
