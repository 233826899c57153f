/*
 * Pulls dropped items toward players who have their magnet switched on. request may be called from
 * any thread and only writes to a concurrent pending map. tick, on the server thread, moves
 * pending requests into the active map, gives each item in range to the nearest active player, and
 * sets the item's velocity. When the direct line is blocked, it follows an ItemRouting detour.
 * Routes persist per item across ticks and are discarded for items no longer assigned.
 */
package dev.brivevo;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Thread-safe request storage plus a single server-thread nearest-player pass.
 *
 * <p>Activation requests are buffered with {@code put} and drained once on the next tick,
 * where all entity mutation happens.</p>
 */
public final class MagnetManager {
    private record Request(boolean active, double radius, double speed) {}
    /**
     * The dimension and entity id are captured when the request is applied; if either changes, the
     * player leaves active until a new request arrives.
     */
    private record Active(double radius, double speed, ResourceKey<Level> world, int entityId) {}
    private record Target(ServerPlayer player, double distanceSquared, double radius, double speed) {}

    private final Map<UUID, Request> pending = new ConcurrentHashMap<>();
    private final Map<UUID, Active> active = new HashMap<>();
    /**
     * Per-item path state: the player and destination it was planned for, the remaining waypoints,
     * and the tick before which no new search starts.
     */
    private static final class Route { UUID player; Vec3 destination; Deque<Vec3> points = new ArrayDeque<>(); int retryAt; }
    private final Map<UUID, Route> routes = new HashMap<>();
    /**
     * Counts calls to tick and is used only to space out path searches.
     */
    private int ticks;

    public void request(UUID player, boolean isActive, double radius, double speed) {
        // Non-finite values drop the request entirely. Finite ones are clamped to the global
        // limits here, and the per-server caps are applied later in tick.
        if (!Double.isFinite(radius) || !Double.isFinite(speed)) return;
        pending.put(player, new Request(isActive, BriveVoConfig.bounded(radius, BriveVoConfig.MIN_RADIUS, BriveVoConfig.MAX_RADIUS, 6.0D),
                BriveVoConfig.bounded(speed, BriveVoConfig.MIN_SPEED, BriveVoConfig.MAX_SPEED, 0.7D)));
    }

    public void remove(UUID player) { pending.remove(player); active.remove(player); }
    public void clear() { pending.clear(); active.clear(); routes.clear(); }

    public void tick(MinecraftServer server) {
        tick(server.getPlayerList()::getPlayer);
    }

    void tick(Function<UUID, ServerPlayer> lookup) {
        ticks++;
        pending.forEach((id, request) -> {
            // remove(id, request) succeeds only if no newer request has replaced this one; a
            // replaced request is skipped, and the newer one is applied on this pass or the next
            // tick.
            if (!pending.remove(id, request)) return;
            ServerPlayer player = lookup.apply(id);
            if (request.active && eligible(player)) active.put(id, new Active(request.radius, request.speed, player.level().dimension(), player.getId()));
            else active.remove(id);
        });
        // With no active players nothing is pulled, and all routes are dropped.
        if (active.isEmpty()) {
            routes.clear();
            return;
        }
        // One config copy serves the whole tick.
        BriveVoConfig.Values serverLimits = BriveVoConfig.get();
        Map<ItemEntity, Target> assignments = new HashMap<>();
        active.entrySet().removeIf(entry -> {
            ServerPlayer player = lookup.apply(entry.getKey());
            Active state = entry.getValue();
            // Returning true removes the entry. The player must still be eligible, with the same
            // entity id and dimension as at activation.
            if (!eligible(player) || player.getId() != state.entityId || !player.level().dimension().equals(state.world)) return true;
            // Effective limits are the request capped by the server. A 10-block request under a
            // 6-block cap pulls within 6, and a 1.4 speed under a 100% cap becomes 0.7.
            double radius = Math.min(state.radius, serverLimits.serverMaxRadius);
            double speed = Math.min(state.speed, BriveVoConfig.speedFromPercent(serverLimits.serverMaxSpeedPercent));
            // Items still under pickup delay are skipped, and the box query is narrowed to a true
            // sphere by the squared-distance check below.
            for (ItemEntity item : player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(radius),
                    candidate -> candidate.isAlive() && !candidate.hasPickUpDelay())) {
                double distance = item.distanceToSqr(player);
                if (distance > radius * radius) continue;
                Target existing = assignments.get(item);
                // Players at exactly the same distance are tied, and the tie goes to the lower
                // UUID, so the winner does not depend on iteration order.
                if (existing == null || distance < existing.distanceSquared
                        || (distance == existing.distanceSquared && player.getUUID().compareTo(existing.player.getUUID()) < 0)) {
                    assignments.put(item, new Target(player, distance, radius, speed));
                }
            }
            return false;
        });

        // Path searches run only when the direct step is blocked, at most two per tick,
        // and a failed item waits 20 ticks before searching again.
        Set<UUID> liveItems = new HashSet<>();
        int searchesThisTick = 0;
        for (Map.Entry<ItemEntity, Target> assignment : assignments.entrySet()) {
            ItemEntity item = assignment.getKey();
            Target target = assignment.getValue();
            liveItems.add(item.getUUID());
            // Items are aimed 0.35 block above the player's feet.
            Vec3 destination = target.player.position().add(0.0D, 0.35D, 0.0D);
            Vec3 direct = destination.subtract(item.position());
            Route route = routes.computeIfAbsent(item.getUUID(), ignored -> new Route());
            // A route resets when the item changes player, or when the player is more than 2
            // blocks (squared distance above 4) from where the route was planned.
            if (!target.player.getUUID().equals(route.player) || route.destination == null || route.destination.distanceToSqr(destination) > 4.0D) {
                route.points.clear(); route.retryAt = 0; route.player = target.player.getUUID(); route.destination = destination;
            }
            while (!route.points.isEmpty() && item.position().distanceToSqr(route.points.peek()) < 0.12D * 0.12D) route.points.remove();
            // Drop a stale path whose next waypoint is no longer reachable.
            if (!route.points.isEmpty() && !ItemRouting.clear(item, item.position(), route.points.peek())) route.points.clear();
            // The probe point lies at most 1.2 blocks along the direct line, and only a blocked
            // sweep to it counts as a blocked direct step.
            Vec3 sampleTarget = item.position().add(direct.normalize().scale(Math.min(1.2D, direct.length())));
            if (route.points.isEmpty() && ticks >= route.retryAt && searchesThisTick < 2 && !ItemRouting.clear(item, item.position(), sampleTarget)) {
                route.points = ItemRouting.find(item, destination);
                // retryAt is set after every search, whether or not it found a route, so a failed
                // item waits 20 ticks unless its route resets.
                route.retryAt = ticks + 20;
                searchesThisTick++;
            }

            boolean pathing = !route.points.isEmpty();
            // While pathing, the pull aims at the next waypoint instead of at the player.
            if (pathing) direct = route.points.peek().subtract(item.position());
            Vec3 pull = attract(item.getDeltaMovement(), direct, target.radius, target.speed);
            if (pathing) {
                // Climbing waypoints get at least 0.12 of upward speed, then the 0.04 lift, all
                // capped at the larger of 0.16 and the target speed; at a speed of 0.07 the cap is
                // 0.16.
                if (direct.y > 0.15D) pull = new Vec3(pull.x, Math.max(0.12D, pull.y), pull.z);
                pull = pull.add(0.0D, 0.04D, 0.0D);
                double maximum = Math.max(0.16D, target.speed);
                if (pull.lengthSqr() > maximum * maximum) pull = pull.normalize().scale(maximum);
            }
            // Small upward lift so items do not drag along the ground.
            if (!pathing) pull = pull.add(0.0D, 0.04D, 0.0D);
            item.setDeltaMovement(pull);
            item.syncVelocity = true;
        }
        // Routes for items not assigned this tick are discarded.
        routes.keySet().retainAll(liveItems);
    }

    private static boolean eligible(ServerPlayer player) {
        return player != null && player.isAlive() && !player.isSpectator() && !player.isRemoved();
    }

    /**
     * Steers the current velocity 60% of the way toward a desired velocity along direct. The
     * desired speed is the smaller of speed and 0.65 times the distance. With speed 0.7 it is 0.7
     * at 2 blocks but 0.325 at 0.5 block, so items slow on arrival. The result is capped at that
     * desired speed.
     */
    public static Vec3 attract(Vec3 velocity, Vec3 direct, double radius, double speed) {
        double distance = direct.length();
        double desiredSpeed = Math.min(speed, distance * 0.65D);
        // Within 0.001 block the desired velocity is zero, which avoids dividing by a near-zero
        // distance.
        Vec3 desired = distance < 0.001D ? Vec3.ZERO : direct.scale(desiredSpeed / distance);
        Vec3 steered = velocity.lerp(desired, 0.60D);
        return steered.lengthSqr() > desiredSpeed * desiredSpeed ? steered.normalize().scale(desiredSpeed) : steered;
    }
}
