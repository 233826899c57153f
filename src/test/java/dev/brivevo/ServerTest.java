/*
 * Checks the server side of the magnet: config loading at start, when an activation takes effect,
 * the pull's speed and direction, the server's limits on requests, routing around walls and
 * unloaded chunks, and each way a pull ends. Items sit at known offsets from the player at (0.5,
 * 64, 0.5). syncVelocity marks an item the server moved.
 */
package dev.brivevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ServerTest {
    /** The item's speed on its first pulled tick, without the 0.04 lift: 60% of the speed it was given. */
    private static double steered(ItemEntity item) { return item.getDeltaMovement().subtract(new Vec3(0, 0.04, 0)).length() / 0.6; }

    @Test void startRegistersTheReceiverWritesMissingDefaultsAndKeepsAnUnreadableFile() throws IOException {
        try (Game game = new Game()) {
            assertTrue(ClientPlayNetworking.canSend(BriveVoNetworking.ACTIVATION));
        }
        Path file = Path.of("config/brivevo.json");
        Files.delete(file);
        BriveVoConfig.load();
        assertEquals(new Gson().toJsonTree(new BriveVoConfig.Values()), JsonParser.parseString(Files.readString(file)));
        // An unreadable file stays untouched on disk, while the defaults, including radius 6, are
        // used in memory.
        Files.writeString(file, "{ \"radius\": 9, broken");
        BriveVoConfig.load();
        assertEquals("{ \"radius\": 9, broken", Files.readString(file));
        assertEquals(6.0, BriveVoConfig.get().radius);
    }

    @Test void theActivationCrossesTheWireAndAppliesOnTheNextTick() {
        try (Game game = new Game(values -> { values.radius = 3; values.speedPercent = 50; })) {
            // From the player at x 0.5, near is 2.5 blocks away and inside radius 3; far is 3.5
            // away and outside it.
            ItemEntity near = game.drop(3, 64, 0.5), far = game.drop(4, 64, 0.5);
            game.key(true);
            game.client.tick();
            assertFalse(near.syncVelocity);
            game.server.tick();
            assertTrue(near.syncVelocity);
            assertFalse(far.syncVelocity);
            // 50 percent of the full 0.7 gives 0.35.
            assertEquals(0.35, steered(near), 1e-9);
        }
    }

    @Test void itemsArePulledTowardTheActivePlayer() {
        try (Game game = new Game()) {
            ItemEntity item = game.drop(5.5, 64, 0.5), delayed = game.drop(2.5, 64, 0.5), beyond = game.drop(7, 64, 0.5);
            delayed.pickupDelay = 10;
            game.key(true);
            game.tick(1);
            // From rest, 60% of the way to 0.7 blocks a tick toward a point 0.35 above the feet, plus a 0.04 lift.
            Vec3 direct = new Vec3(-5, 0.35, 0);
            assertEquals(0, item.getDeltaMovement().distanceTo(direct.scale(0.6 * 0.7 / direct.length()).add(0, 0.04, 0)), 1e-9);
            assertTrue(item.syncVelocity);
            assertFalse(delayed.syncVelocity || beyond.syncVelocity);
            game.tick(40);
            // After 40 ticks, the item sits within 0.2 of the point 0.35 above the feet.
            assertEquals(0, item.position().distanceTo(game.player.position().add(0, 0.35, 0)), 0.2);
        }
    }

    @Test void requestsAreCheckedAndTheNearestPlayerWinsWithinTheServerLimits() {
        try (Game game = new Game(values -> { values.serverMaxRadius = 3; values.serverMaxSpeedPercent = 10; })) {
            ItemEntity inside = game.drop(1.3, 64, 0.5), outside = game.drop(2, 64, 0.5);
            // A NaN radius is rejected and pulls nothing.
            BriveVoMod.MAGNETS.request(Game.ID, true, Double.NaN, 0.7);
            game.server.tick();
            assertFalse(inside.syncVelocity);
            BriveVoMod.MAGNETS.request(Game.ID, true, 0, 0);
            game.server.tick();
            // A request of 0 and 0 is raised to a minimum: 0.007 a tick, with a radius that
            // reaches inside at 0.8 blocks but not outside at 1.5.
            assertEquals(0.007, steered(inside), 1e-9);
            assertFalse(outside.syncVelocity);
            // The client asks for 6 blocks at 0.7 a tick; the server allows 3 at 0.07.
            BriveVoMod.MAGNETS.request(Game.ID, true, 6, 0.7);
            ItemEntity capped = game.drop(3, 64, 0.5), beyond = game.drop(4, 64, 0.5);
            game.server.tick();
            // capped, 2.5 blocks away, is pulled at 0.07; beyond, 3.5 away, is past the 3 block
            // limit.
            assertEquals(0.07, steered(capped), 1e-9);
            assertFalse(beyond.syncVelocity);
            ServerPlayer other = game.server.join(new UUID(0, 2), game.level, new Vec3(5.5, 64, 0.5));
            BriveVoMod.MAGNETS.request(other.getUUID(), true, 6, 0.7);
            // With a second player at x 5.5, tie is 2.5 blocks from both and goes toward the first
            // player. nearer is 2 blocks from the second and 3 from the first, so it goes to the
            // second.
            ItemEntity tie = game.drop(3, 64, 0.5), nearer = game.drop(3.5, 64, 0.5);
            game.server.tick();
            assertTrue(tie.getDeltaMovement().x < 0);
            assertTrue(nearer.getDeltaMovement().x > 0);
        }
    }

    @Test void blockedItemsGoAroundWallsAndUnloadedChunksToThePlayer() {
        for (boolean wall : new boolean[] {true, false}) {
            try (Game game = new Game()) {
                AABB blocked;
                ItemEntity item;
                if (wall) {
                    // A wall one block thick at x -2, 5 high and 7 wide, with the item behind it
                    // at x -4.5.
                    for (int y = 62; y <= 66; y++) for (int z = -3; z <= 3; z++) game.level.solid.add(new BlockPos(-2, y, z));
                    blocked = new AABB(-2, 62, -3, -1, 67, 4);
                    item = game.drop(-4.5, 64, 0.5);
                } else {
                    // Unloads the chunk holding x -1, z 0, which spans x -16 to 0 and z 0 to 16.
                    // The item starts at (-3.5, -3.5) in the chunk beside it, and every one of the
                    // 80 ticks is checked.
                    game.level.unloadedChunks.add(new BlockPos(-1, 0, 0));
                    blocked = new AABB(-16, 0, 0, 0, 256, 16);
                    item = game.drop(-3.5, 64, -3.5);
                }
                game.key(true);
                for (int tick = 0; tick < 80; tick++) {
                    game.tick(1);
                    assertFalse(item.getBoundingBox().intersects(blocked), "tick " + tick + " at " + item.position());
                }
                assertEquals(0, item.position().distanceTo(game.player.position().add(0, 0.35, 0)), 0.2);
            }
        }
    }

    @Test void thePullEnds() {
        // Each ending runs on a fresh Game after a pull is confirmed.
        Map<String, Consumer<Game>> endings = new LinkedHashMap<>();
        endings.put("release", game -> game.key(false));
        endings.put("death", game -> game.player.dead = true);
        endings.put("spectator", game -> game.player.spectator = true);
        endings.put("respawn", game -> game.player = game.server.join(Game.ID, game.level, game.player.position()));
        endings.put("dimension change", game -> game.player.moveTo(game.level("the_nether"), game.player.position()));
        endings.put("server stop", game -> game.server.stop());
        // The release and the new press are each sent by a client tick with no server tick between
        // them. Both are still pending when the player disconnects and rejoins, and neither may
        // start a pull for the new session.
        endings.put("disconnect with a request in flight", game -> {
            game.key(false);
            game.client.tick();
            game.key(true);
            game.client.tick();
            game.server.disconnect(game.player);
            game.player = game.server.join(Game.ID, game.level, game.player.position());
        });
        endings.forEach((name, ending) -> {
            try (Game game = new Game()) {
                game.key(true);
                assertTrue(game.pulls());
                ending.accept(game);
                assertFalse(game.pulls(), name);
            }
        });
    }
}
