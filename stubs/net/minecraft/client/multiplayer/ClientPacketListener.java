// Stand-in of Minecraft's ClientPacketListener: the client's connection to a server, as the UUID of its player there.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public record ClientPacketListener(MinecraftServer server, UUID player) {}
