/*
 * Synchronises config options between client and server using two packets that carry parallel
 * lists of option names and values as text. On login, and after any accepted save, the server
 * sends the synced options of each server-side category, rendered by formatValue; clients parse
 * the values into their local options and fire the category callback. The config screen works the
 * other way, sending all options of the server and fileserver categories. The server applies them
 * only for operators of level 4, then saves and rebroadcasts to everyone.
 */
package com.rennodor.lamplib.network;

import com.rennodor.lamplib.config.LampCategory;
import com.rennodor.lamplib.config.LampConfig;
import com.rennodor.lamplib.config.LampGroup;
import com.rennodor.lamplib.config.LampOption;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "lamplib")
public class LampConfigNetwork {

    /**
     * This has no SubscribeEvent annotation; the mod constructor adds it as a mod-bus listener
     * instead. The registrar stamps these payloads with protocol version "1".
     */
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        // Save packets only travel from client to server, and sync packets only from server to
        // client.
        registrar.playToServer(LampSaveConfigC2SPacket.TYPE, LampSaveConfigC2SPacket.STREAM_CODEC, LampSaveConfigC2SPacket::handle);
        registrar.playToClient(LampSyncConfigS2CPacket.TYPE, LampSyncConfigS2CPacket.STREAM_CODEC, LampSyncConfigS2CPacket::handle);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Every registered config is checked, and each matching category goes out as its own
            // packet.
            for (LampConfig config : LampConfig.REGISTERED_CONFIGS.values()) {
                for (LampCategory category : config.getCategories()) {
                    // Only server-side categories are synced to the joining player
                    if ("server".equals(category.getId()) || "fileserver".equals(category.getId())) {
                        syncToPlayer(serverPlayer, config, category);
                    }
                }
            }
        }
    }

    /**
     * Collects only options flagged as synced, across every group of the category, keeping each
     * key and its value at the same index; if none are synced, no packet is sent.
     */
    public static void syncToPlayer(ServerPlayer player, LampConfig config, LampCategory category) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();

        for (LampGroup group : category.getGroups()) {
            for (LampOption<?> option : group.getOptions()) {
                if (option.isSynced()) {
                    keys.add(option.getName());
                    values.add(formatValue(option));
                }
            }
        }

        if (!keys.isEmpty()) {
            PacketDistributor.sendToPlayer(player, new LampSyncConfigS2CPacket(
                    config.getModId(), category.getId(), keys, values));
        }
    }

    /**
     * Builds the same lists as syncToPlayer but broadcasts them to every connected player; the
     * save handler calls it so all clients see the values just applied.
     */
    public static void syncToAll(LampConfig config, LampCategory category) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();

        for (LampGroup group : category.getGroups()) {
            for (LampOption<?> option : group.getOptions()) {
                if (option.isSynced()) {
                    keys.add(option.getName());
                    values.add(formatValue(option));
                }
            }
        }

        if (!keys.isEmpty()) {
            PacketDistributor.sendToAllPlayers(new LampSyncConfigS2CPacket(
                    config.getModId(), category.getId(), keys, values));
        }
    }

    /**
     * Unlike the server-to-client syncs, this sends every option of the server and fileserver
     * categories, synced or not, one packet per category; other categories are not sent.
     */
    public static void syncToServer(LampConfig config) {
        for (LampCategory category : config.getCategories()) {
            if ("server".equals(category.getId()) || "fileserver".equals(category.getId())) {
                List<String> keys = new ArrayList<>();
                List<String> values = new ArrayList<>();

                for (LampGroup group : category.getGroups()) {
                    for (LampOption<?> option : group.getOptions()) {
                        keys.add(option.getName());
                        values.add(formatValue(option));
                    }
                }

                if (!keys.isEmpty()) {
                    PacketDistributor.sendToServer(new LampSaveConfigC2SPacket(
                            config.getModId(), category.getId(), keys, values));
                }
            }
        }
    }

    /**
     * Renders an option as the text that parseAndSet reads on the receiving side. STRING values
     * are wrapped in double quotes, STRING_LIST values become a bracketed, comma-separated list of
     * quoted entries, and everything else uses toString. For example, a list of a and b becomes
     * ["a", "b"], the string hi becomes "hi", and a boolean true stays true.
     */
    public static String formatValue(LampOption<?> option) {
        Object val = option.get();
        if (val == null) val = option.getDefaultValue(); // Fallback just in case
        
        if (option.getType() == LampOption.Type.STRING) {
            return "\"" + val.toString() + "\"";
        } else if (option.getType() == LampOption.Type.STRING_LIST) {
            // Unchecked cast: the STRING_LIST type is taken to mean the value is a list of
            // strings.
            List<String> list = (List<String>) val;
            return "[" + list.stream().map(s -> "\"" + s + "\"").collect(Collectors.joining(", ")) + "]";
        }
        return val.toString();
    }

    /**
     * Client request to change one category of a server config, identified by mod id and category
     * id.
     */
    public record LampSaveConfigC2SPacket(String modId, String category, List<String> keys, List<String> values) implements CustomPacketPayload {
        public static final Type<LampSaveConfigC2SPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("lamplib", "save_config"));
        /**
         * Wire layout: mod id, category id, a varint count, then that many key and value strings,
         * interleaved. The writer takes the count from keys, so values must be at least as long.
         */
        public static final StreamCodec<FriendlyByteBuf, LampSaveConfigC2SPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeUtf(val.modId());
                    buf.writeUtf(val.category());
                    buf.writeVarInt(val.keys().size());
                    for (int i = 0; i < val.keys().size(); i++) {
                        buf.writeUtf(val.keys().get(i));
                        buf.writeUtf(val.values().get(i));
                    }
                },
                buf -> {
                    String modId = buf.readUtf();
                    String category = buf.readUtf();
                    int size = buf.readVarInt();
                    List<String> keys = new ArrayList<>(size);
                    List<String> values = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        keys.add(buf.readUtf());
                        values.add(buf.readUtf());
                    }
                    return new LampSaveConfigC2SPacket(modId, category, keys, values);
                }
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void handle(LampSaveConfigC2SPacket data, IPayloadContext context) {
            // Queued to the main thread because the payload handler runs on the network thread and
            // this changes shared config state.
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer player) {
                    // Level 4 is the highest operator level; requests from any lower-level player
                    // are dropped without a reply.
                    if (player.hasPermissions(4)) { // OP level 4
                        LampConfig config = LampConfig.REGISTERED_CONFIGS.get(data.modId());
                        if (config != null) {
                            for (LampCategory cat : config.getCategories()) {
                                // Categories are matched by id; an unknown mod id or category id
                                // means nothing is changed, saved or broadcast.
                                if (cat.getId().equals(data.category())) {
                                    for (int i = 0; i < data.keys().size(); i++) {
                                        String key = data.keys().get(i);
                                        String valStr = data.values().get(i);
                                        LampOption<?> option = cat.getOption(key);
                                        // Unknown keys are skipped, so the rest of the packet
                                        // still applies.
                                        if (option != null) {
                                            LampCategory.parseAndSet(option, valStr);
                                        }
                                    }
                                    // Force save config
                                    config.save();
                                    // The config is saved, then the category callback runs, then
                                    // the values are rebroadcast, so server-side listeners run
                                    // before clients receive the new values.
                                    cat.triggerSaveCallback();
                                    // And sync it back to all players
                                    syncToAll(config, cat);
                                    // Stops at the first category whose id matches.
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Server push of a category's values to clients, using the same wire layout as the save
     * packet.
     */
    public record LampSyncConfigS2CPacket(String modId, String category, List<String> keys, List<String> values) implements CustomPacketPayload {
        public static final Type<LampSyncConfigS2CPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("lamplib", "sync_config"));
        public static final StreamCodec<FriendlyByteBuf, LampSyncConfigS2CPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeUtf(val.modId());
                    buf.writeUtf(val.category());
                    buf.writeVarInt(val.keys().size());
                    for (int i = 0; i < val.keys().size(); i++) {
                        buf.writeUtf(val.keys().get(i));
                        buf.writeUtf(val.values().get(i));
                    }
                },
                buf -> {
                    String modId = buf.readUtf();
                    String category = buf.readUtf();
                    int size = buf.readVarInt();
                    List<String> keys = new ArrayList<>(size);
                    List<String> values = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        keys.add(buf.readUtf());
                        values.add(buf.readUtf());
                    }
                    return new LampSyncConfigS2CPacket(modId, category, keys, values);
                }
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void handle(LampSyncConfigS2CPacket data, IPayloadContext context) {
            // Runs on the main thread with no permission check, because this payload is registered
            // only in the server-to-client direction. Unlike the save handler, nothing is written
            // to disk; only the category callback fires.
            context.enqueueWork(() -> {
                LampConfig config = LampConfig.REGISTERED_CONFIGS.get(data.modId());
                if (config != null) {
                    for (LampCategory cat : config.getCategories()) {
                        if (cat.getId().equals(data.category())) {
                            for (int i = 0; i < data.keys().size(); i++) {
                                String key = data.keys().get(i);
                                String valStr = data.values().get(i);
                                LampOption<?> option = cat.getOption(key);
                                if (option != null) {
                                    LampCategory.parseAndSet(option, valStr);
                                }
                            }
                            // Trigger local callback
                            cat.triggerSaveCallback();
                            break;
                        }
                    }
                }
            });
        }
    }
}
