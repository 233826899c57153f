// Stand-in of Minecraft's ServerPlayer: a player entity on the server.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Entity {
    public ServerPlayer(Level level, UUID uuid, Vec3 position) { super(level, uuid, position, 0.6, 1.8); }
}
