// Stand-in of Fabric API's ServerPlayNetworking: the server's payload receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    public record Context(ServerPlayer player) {}

    private static final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, Context>> RECEIVERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, BiConsumer<T, Context> handler) {
        // Replaces an earlier handler; Fabric keeps the first and returns false.
        RECEIVERS.put(type, (BiConsumer<CustomPacketPayload, Context>)handler);
    }

    /** Host side: whether a receiver takes this type. */
    public static boolean hasReceiver(CustomPacketPayload.Type<?> type) { return RECEIVERS.containsKey(type); }

    /** Host side: hands a payload that arrived from a player's connection to its receiver. */
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        RECEIVERS.get(payload.type()).accept(payload, new Context(player));
    }
}
