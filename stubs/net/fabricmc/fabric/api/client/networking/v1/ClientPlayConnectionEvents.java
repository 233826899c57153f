// Stand-in of Fabric API's ClientPlayConnectionEvents.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    /**
     * Fabric API types this event with its Disconnect interface rather than BiConsumer.
     */
    public static final Event<BiConsumer<ClientPacketListener, Minecraft>> DISCONNECT = new Event<>();
}
