// Stand-in of Fabric API's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    /**
     * Fabric API types this event with its StartTick interface rather than Consumer.
     */
    public static final Event<Consumer<MinecraftServer>> START_SERVER_TICK = new Event<>();
}
