/*
 * Registers one serializable data attachment type, "custom_slots" under the "lamplib" namespace,
 * built from LampCustomSlotsAttachment's constructor. ATTACHMENT_TYPES has to be registered on the
 * mod event bus before CUSTOM_SLOTS can be resolved.
 */
package com.rennodor.lamplib.registry;

import com.rennodor.lamplib.inventory.LampCustomSlotsAttachment;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class LampAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = 
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "lamplib");

    public static final Supplier<AttachmentType<LampCustomSlotsAttachment>> CUSTOM_SLOTS = 
            ATTACHMENT_TYPES.register("custom_slots", 
                    () -> AttachmentType.serializable(LampCustomSlotsAttachment::new).build());
}
