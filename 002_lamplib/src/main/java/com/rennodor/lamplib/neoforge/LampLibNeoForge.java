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
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod("lamplib")
public class LampLibNeoForge {

    public LampLibNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        LampLib.init();

        LampRecipeSerializers.SERIALIZERS.register(modEventBus);
        LampAttachments.ATTACHMENT_TYPES.register(modEventBus);
        
        // Filled here so shared recipe code can reach the registered serializer lazily. It must be
        // set before that serializer is first requested.
        LampDyeItemRecipe.SERIALIZER_SUPPLIER = LampRecipeSerializers.DYE_ITEM::get;

        LampConfigGuiHelper.NETWORK_SYNC_HANDLER = LampConfigNetwork::syncToServer;

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(LampConfigNetwork::registerPayloads);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Deferred with enqueueWork so SableCompat setup runs on the main thread instead of during
        // parallel mod loading.
        event.enqueueWork(SableCompat::init);
    }
}
