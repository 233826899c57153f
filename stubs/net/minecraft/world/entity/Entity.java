// Stand-in of Minecraft's Entity: id, UUID, level, position, box and motion.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final UUID uuid;
    private final double width, height;
    private Level level;
    private Vec3 position, deltaMovement = Vec3.ZERO;
    public boolean syncVelocity;
    /** Host side: the entity is dead, removed from its level, or a spectator. */
    public boolean dead, removed, spectator;

    protected Entity(Level level, UUID uuid, Vec3 position, double width, double height) {
        this.uuid = uuid; this.width = width; this.height = height; this.level = level; this.position = position;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public AABB getBoundingBox() { return new AABB(-width / 2, 0, -width / 2, width / 2, height, width / 2).move(position); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public boolean isAlive() { return !dead && !removed; }
    public boolean isRemoved() { return removed; }
    /**
     * Settable for any entity here; the game's base Entity always answers false.
     */
    public boolean isSpectator() { return spectator; }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    /** Host side: takes the entity to another level (a change of dimension). */
    public void moveTo(Level to, Vec3 at) {
        level.entities.remove(this);
        level = to;
        setPos(at);
        to.entities.add(this);
    }

    public void setPos(Vec3 at) { position = at; }

    /** Host side: removes the entity from its level. */
    public void discard() {
        removed = true;
        level.entities.remove(this);
    }
}
