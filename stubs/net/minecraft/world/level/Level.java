// Stand-in of Minecraft's Level: a world of solid unit blocks and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class Level {
    /** Host side: the solid blocks, the chunks (x, 0, z) marked unloaded, the entities and each particle spawned. */
    public final Set<BlockPos> solid = new HashSet<>();
    public final Set<BlockPos> unloadedChunks = new HashSet<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<SimpleParticleType> particles = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final RandomSource random = RandomSource.create();

    public Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public ResourceKey<Level> dimension() { return dimension; }
    public RandomSource getRandom() { return random; }
    public boolean hasChunk(int x, int z) { return !unloadedChunks.contains(new BlockPos(x, 0, z)); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box) && filter.test(entity)).toList();
    }

    /**
     * Ignores the entity, unlike Minecraft, whose check also counts collidable entities and the
     * world border.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int)Math.floor(box.minX); x <= Math.floor(box.maxX); x++)
            for (int y = (int)Math.floor(box.minY); y <= Math.floor(box.maxY); y++)
                for (int z = (int)Math.floor(box.minZ); z <= Math.floor(box.maxZ); z++)
                    if (solid.contains(new BlockPos(x, y, z)) && box.intersects(new AABB(x, y, z, x + 1, y + 1, z + 1))) return false;
        return true;
    }

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    /**
     * Keeps only the type, unlike the client level, which spawns the particle at that position
     * with that speed.
     */
    public void addParticle(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) { particles.add(type); }
}
