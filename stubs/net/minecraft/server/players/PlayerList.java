// Stand-in of Minecraft's PlayerList: the server's players by UUID.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    /** Host side: a respawned player replaces the entity under the same UUID. */
    public final Map<UUID, ServerPlayer> players = new HashMap<>();

    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }
}
