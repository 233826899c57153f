/*
 * Server entry point. It loads the config, registers the activation packet receiver, and runs the
 * magnet pass at the start of every server tick. It drops a player's pending and active magnet
 * state on disconnect, and all magnet state when the server stops.
 */
package dev.brivevo;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BriveVoMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("brivevo");
    public static final MagnetManager MAGNETS = new MagnetManager();

    @Override
    public void onInitialize() {
        BriveVoConfig.load();
        BriveVoNetworking.register();
        ServerTickEvents.START_SERVER_TICK.register(MAGNETS::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> MAGNETS.remove(handler.player.getUUID()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> MAGNETS.clear());
    }
}
