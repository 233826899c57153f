// Stand-in of Minecraft's server: ticks, disconnects and stop, with their events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    public final List<Level> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() { return playerList; }

    /** Host side: a player joins (or respawns as a new entity) in a level. */
    public ServerPlayer join(UUID uuid, Level level, Vec3 position) {
        ServerPlayer old = playerList.getPlayer(uuid);
        if (old != null) old.discard();
        ServerPlayer player = new ServerPlayer(level, uuid, position);
        level.addFreshEntity(player);
        playerList.players.put(uuid, player);
        return player;
    }

    /** Host side: fires START_SERVER_TICK, then moves every entity by its delta movement. */
    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoke(listener -> listener.accept(this));
        for (Level level : levels)
            for (Entity entity : List.copyOf(level.entities)) entity.setPos(entity.position().add(entity.getDeltaMovement()));
    }

    public void disconnect(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoke(listener -> listener.accept(new ServerGamePacketListenerImpl(player), this));
        playerList.players.remove(player.getUUID());
        player.discard();
    }

    /**
     * Fires only SERVER_STOPPED, unlike the real server, which fires SERVER_STOPPING first and
     * saves its levels.
     */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPED.invoke(listener -> listener.accept(this)); }
}
