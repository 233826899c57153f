/*
 * Sets up and drives the stub game for the tests. The mod's start runs in a static block, so the
 * registered key mapping and magnet state outlive each Game. That is why close must release the
 * key, drain clicks and clear the screen and pause. Each Game saves its settings, then joins a
 * player at (0.5, 64, 0.5) and connects the client before one tick.
 */
package dev.brivevo;

import java.util.UUID;
import java.util.function.Consumer;

import dev.brivevo.client.BriveVoClient;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The game's part in the tests: the mod started once from fabric.mod.json, then a new server, world, player and client per test. */
final class Game implements AutoCloseable {
    /**
     * A single fixed UUID means a respawn or rejoin is the same player, and tests can send MAGNETS
     * requests for it.
     */
    static final UUID ID = new UUID(0, 1);

    static {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    final MinecraftServer server = new MinecraftServer();
    final Level level = level("overworld");
    final Minecraft client = Minecraft.getInstance();
    ServerPlayer player;

    Game(Consumer<BriveVoConfig.Values> settings) {
        BriveVoConfig.Values values = new BriveVoConfig.Values();
        settings.accept(values);
        BriveVoConfig.save(values);
        player = server.join(ID, level, new Vec3(0.5, 64, 0.5));
        client.join(server, player);
        tick(1);
    }

    Game() { this(values -> {}); }

    Level level(String name) {
        Level created = new Level(new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", name)));
        server.levels.add(created);
        return created;
    }

    ItemEntity drop(double x, double y, double z) {
        ItemEntity item = new ItemEntity(player.level(), new Vec3(x, y, z));
        player.level().addFreshEntity(item);
        return item;
    }

    /**
     * Presses whichever key the mapping is bound to now, so it follows a rebind saved from the
     * config screen.
     */
    void key(boolean down) { KeyMapping.set(KeyMappingHelper.getBoundKeyOf(BriveVoClient.activationKey()), down); }

    /**
     * The client ticks before the server in each tick, so a request the client sends is applied on
     * that tick's server step.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
            server.tick();
        }
    }

    /** Whether an item dropped 3 blocks from the player is pulled on the next tick. */
    boolean pulls() {
        ItemEntity item = drop(player.getX() + 3, player.getY(), player.getZ());
        tick(1);
        // Discarded so the probe item cannot be pulled or counted in a later check.
        item.discard();
        return item.syncVelocity;
    }

    @Override public void close() {
        key(false);
        // Drains queued clicks so a leftover press cannot flip TOGGLE in the next test.
        while (BriveVoClient.activationKey().consumeClick()) {}
        client.gui.screen = null;
        client.paused = false;
        // Skipped when a test has already disconnected.
        if (client.getConnection() != null) client.disconnect();
        server.stop();
    }
}
