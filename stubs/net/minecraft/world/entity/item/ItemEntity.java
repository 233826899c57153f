// Stand-in of Minecraft's ItemEntity: a dropped item with a pick-up delay.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    public int pickupDelay;

    public ItemEntity(Level level, Vec3 position) { super(level, UUID.randomUUID(), position, 0.25, 0.25); }

    public boolean hasPickUpDelay() { return pickupDelay > 0; }
}
