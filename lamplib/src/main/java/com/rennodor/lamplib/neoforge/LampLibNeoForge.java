/*
 * Entry point for the mod on NeoForge. It runs the shared setup and registers recipe serializers
 * and data attachments on the mod event bus. It also connects platform-specific code to shared
 * code by assigning static hook fields. The Curios and Accessories integrations are reached only
 * by reflection when those mods are loaded, and a failure there is logged rather than stopping
 * startup.
 */
package com.rennodor.lamplib.neoforge;

import com.rennodor.lamplib.LampLib;
import com.rennodor.lamplib.config.LampConfigGuiHelper;
import com.rennodor.lamplib.integration.SableCompat;
import com.rennodor.lamplib.network.LampConfigNetwork;
import com.rennodor.lamplib.recipe.LampDyeItemRecipe;
import com.rennodor.lamplib.registry.LampAttachments;
import com.rennodor.lamplib.registry.LampRecipeSerializers;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod("lamplib")
public class LampLibNeoForge {

    public LampLibNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        LampLib.init();

        LampRecipeSerializers.SERIALIZERS.register(modEventBus);
        LampAttachments.ATTACHMENT_TYPES.register(modEventBus);
        
        // The dye recipe reads its serializer through this supplier, so the registered entry is
        // looked up only when the supplier is called, after registration.
        LampDyeItemRecipe.SERIALIZER_SUPPLIER = LampRecipeSerializers.DYE_ITEM::get;

        // Lets the config screen send server and fileserver categories to the server without
        // depending on the networking class directly.
        LampConfigGuiHelper.NETWORK_SYNC_HANDLER = LampConfigNetwork::syncToServer;

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(LampConfigNetwork::registerPayloads);

        // Register integrations
        if (ModList.get().isLoaded("curios")) {
            try {
                // Loaded by name so the integration class is only touched when Curios is present
                NeoForge.EVENT_BUS.register(Class.forName("com.rennodor.lamplib.integration.curios.CuriosIntegration"));
            } catch (Exception e) {
                LampLib.LOGGER.error("Failed to register Curios integration event listener", e);
            }
        }

        if (ModList.get().isLoaded("accessories")) {
            try {
                // Accessories is started by calling its static init method reflectively, which is
                // why the receiver passed to invoke is null.
                Class.forName("com.rennodor.lamplib.integration.accessories.AccessoriesIntegration")
                     .getMethod("init")
                     .invoke(null);
            } catch (Exception e) {
                LampLib.LOGGER.error("Failed to register Accessories integration", e);
            }
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Queued with enqueueWork so the compat setup runs on the main thread instead of alongside
        // parallel mod loading.
        event.enqueueWork(SableCompat::init);
    }
}
