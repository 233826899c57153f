/*
 * Finds a short detour for an item entity whose straight path is blocked, using an A* search over
 * whole-block offsets around the item's start. It also checks whether the item's box can sweep
 * between two points without colliding or touching an unloaded chunk. find returns waypoints
 * ending at a goal at most six blocks toward the target, or an empty deque when its limits are
 * reached first.
 */
package dev.brivevo;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class ItemRouting {
    /**
     * cost counts steps from the start; score is cost plus 1.2 times the straight distance to the
     * goal, and the queue polls by score.
     */
    private record Node(BlockPos offset, Node parent, int cost, double score) {}
    private static final int[][] STEPS = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, 1, 0}, {0, -1, 0}};

    private static Vec3 point(Vec3 start, BlockPos offset) {
        // Raised offsets get an extra quarter block of lift: (0,2,0) maps to the start plus
        // (0,2.25,0).
        return start.add(offset.getX(), offset.getY() + (offset.getY() > 0 ? 0.25D : 0.0D), offset.getZ());
    }

    static boolean clear(ItemEntity item, Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        // Takes one sample per quarter block of travel, with at least one. A 1.1-block move gives
        // ceil(4.4) = 5, and i runs from 0 to 5, so both ends are tested.
        int samples = Math.max(1, (int)Math.ceil(delta.length() / 0.25D));
        AABB start = item.getBoundingBox().move(from.subtract(item.position())).deflate(0.001D);
        for (int i = 0; i <= samples; i++) {
            AABB box = start.move(delta.scale(i / (double)samples));
            // Shifting right by 4 turns block coordinates into chunk coordinates; any chunk under
            // the box that is not loaded fails the check.
            for (int x = (int)Math.floor(box.minX) >> 4; x <= (int)Math.floor(box.maxX) >> 4; x++) {
                for (int z = (int)Math.floor(box.minZ) >> 4; z <= (int)Math.floor(box.maxZ) >> 4; z++) {
                    if (!item.level().hasChunk(x, z)) return false;
                }
            }
            if (!item.level().noCollision(item, box)) return false;
        }
        return true;
    }

    static Deque<Vec3> find(ItemEntity item, Vec3 target) {
        Vec3 start = item.position();
        Vec3 towardTarget = target.subtract(start);
        // The goal is capped at six blocks along the straight line, so a distant player gives a
        // nearer intermediate target.
        Vec3 goal = start.add(towardTarget.normalize().scale(Math.min(6.0D, towardTarget.length())));
        PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(Node::score));
        Set<BlockPos> closed = new HashSet<>();
        open.add(new Node(BlockPos.ZERO, null, 0, 0.0D));
        int expanded = 0;
        // At most 768 nodes are expanded, within 8 blocks sideways and 4 vertically of the start.
        while (!open.isEmpty() && expanded < 768) {
            Node node = open.poll();
            // A position can be queued more than once; only its first poll, the one with the
            // lowest score, is expanded.
            if (!closed.add(node.offset)) continue;
            expanded++;
            Vec3 position = point(start, node.offset);
            // A node counts as arrived when it is within sqrt(1.5), about 1.22 blocks, of the goal
            // with a clear sweep to it. The route is rebuilt by walking parents, leaves out the
            // start node, and ends at the goal.
            if (position.distanceToSqr(goal) < 1.5D && clear(item, position, goal)) {
                Deque<Vec3> route = new ArrayDeque<>();
                route.addFirst(goal);
                for (Node cursor = node; cursor.parent != null; cursor = cursor.parent) route.addFirst(point(start, cursor.offset));
                return route;
            }
            for (int[] step : STEPS) {
                BlockPos next = node.offset.offset(step[0], step[1], step[2]);
                if (Math.abs(next.getX()) > 8 || Math.abs(next.getZ()) > 8 || Math.abs(next.getY()) > 4 || closed.contains(next)) continue;
                Vec3 nextPosition = point(start, next);
                if (clear(item, position, nextPosition)) {
                    open.add(new Node(next, node, node.cost + 1, node.cost + 1 + nextPosition.distanceTo(goal) * 1.2D));
                }
            }
        }
        return new ArrayDeque<>();
    }
}
