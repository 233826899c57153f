/*
 * Registers a rebindable key and, on every client tick, turns its clicks and held state into an
 * on/off activation that is sent to the server only when it changes. The tick handler drops
 * activation when the player or world object changes or the player dies, and lets input count only
 * during live gameplay. While active, it keeps one looping chime and emits particle bursts around
 * the player. A disconnect handler clears the sent flag, the remembered session and the sound, so
 * the next connection starts inactive.
 */
package dev.brivevo.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.brivevo.ActivationState;
import dev.brivevo.BriveVoConfig;
import dev.brivevo.BriveVoNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public final class BriveVoClient implements ClientModInitializer {
    /**
     * Static so the config screen can reach the binding through activationKey; it stays null until
     * onInitializeClient runs.
     */
    private static KeyMapping key;

    public static KeyMapping activationKey() {
        return key;
    }

    private final ActivationState activation = new ActivationState();
    /**
     * The last state handed to the network step; a packet goes out only when the newly computed
     * state differs from it.
     */
    private boolean sentActive;
    /**
     * The player and level seen on the previous tick, compared by reference to notice a new
     * session.
     */
    private Object previousPlayer;
    private Object previousWorld;
    /**
     * Counts active ticks since the last state change and restarts at zero on each change, so
     * periodic bursts are timed from activation.
     */
    private int particleTicks;
    /**
     * The chime currently playing, or null; creation is guarded on null, so at most one plays at a
     * time.
     */
    private MagnetSound sound;

    @Override public void onInitializeClient() {
        key = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.brivevo.activate",
                InputConstants.Type.KEYBOARD,
                InputConstants.KEY_M,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath("brivevo", "main"))));

        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            stopSound(client);
            sentActive = false;
            previousPlayer = null;
            previousWorld = null;
            activation.reset();
        });
    }

    private void tick(Minecraft client) {
        // A different player or world than last tick means a new session; drop any held activation.
        boolean sessionChanged = previousPlayer != client.player || previousWorld != client.level;
        // Going from no player to a player, as on joining, is not an expiry; replacing one player
        // or level object with another is, and it also blocks input for that tick.
        boolean sessionExpired = sessionChanged && previousPlayer != null;
        if (sessionExpired || client.player == null || !client.player.isAlive()) activation.reset();
        previousPlayer = client.player;
        previousWorld = client.level;

        // All queued clicks are drained every tick, even when input is unavailable, so clicks
        // cannot pile up and fire later.
        int presses = 0;
        while (key.consumeClick()) presses++;

        BriveVoConfig.Values config = BriveVoConfig.get();
        boolean gameplayInputAvailable = !sessionExpired && client.player != null && client.level != null &&
                client.player.isAlive() && !client.player.isSpectator() && client.gui.screen() == null &&
                client.isWindowActive() && !client.isPaused() &&
                ClientPlayNetworking.canSend(BriveVoNetworking.ACTIVATION);
        boolean active = activation.update(config.activationMode, key.isDown(), presses, gameplayInputAvailable);

        // Nothing is sent unless a connection exists and the activation channel is open;
        // sentActive is updated either way.
        if (active != sentActive) {
            if (client.getConnection() != null && ClientPlayNetworking.canSend(BriveVoNetworking.ACTIVATION)) {
                ClientPlayNetworking.send(new BriveVoNetworking.Activation(
                        active, config.radius, BriveVoConfig.speedFromPercent(config.speedPercent)));
                // A larger one-off burst on activation: 6 particles at MINIMAL density, 12
                // otherwise.
                if (active && config.particles) particles(client, config.density == BriveVoConfig.Density.MINIMAL ? 6 : 12);
            }
            sentActive = active;
            particleTicks = 0;
        }
        if (active) {
            if (config.activationSound && config.chimeVolumePercent > 0 && sound == null) {
                sound = new MagnetSound(config.chimeVolumePercent);
                client.getSoundManager().play(sound);
            }
            if (!config.particles) return;
            particleTicks++;
            // At NORMAL density, 4 particles appear on ticks 4, 8, 12 and so on; at MINIMAL, 2
            // appear every 8 ticks.
            int interval = config.density == BriveVoConfig.Density.MINIMAL ? 8 : 4;
            if (particleTicks % interval == 0) {
                particles(client, config.density == BriveVoConfig.Density.MINIMAL ? 2 : 4);
            }
        } else stopSound(client);
    }

    private void stopSound(Minecraft client) {
        if (sound != null) {
            // Looping is turned off before the sound manager stops the instance.
            sound.finish();
            client.getSoundManager().stop(sound);
            sound = null;
        }
    }

    /**
     * Places particles on a ring 0.9 to 1.3 blocks from the player, 0.25 to 0.9 blocks above the
     * feet, each drifting inward at 0.035 of its offset and slightly upward.
     */
    private static void particles(Minecraft client, int count) {
        LocalPlayer player = client.player;
        RandomSource random = client.level.getRandom();
        SimpleParticleType type = particleType(BriveVoConfig.get().particleStyle);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double radius = 0.9 + random.nextDouble() * 0.4;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            client.level.addParticle(type,
                    player.getX() + x,
                    player.getY() + 0.25 + random.nextDouble() * 0.65,
                    player.getZ() + z,
                    -x * 0.035, 0.015, -z * 0.035);
        }
    }

    static SimpleParticleType particleType(BriveVoConfig.ParticleStyle style) {
        return switch (style) {
            case END_ROD -> ParticleTypes.END_ROD;
            case PORTAL -> ParticleTypes.PORTAL;
            case ENCHANT -> ParticleTypes.ENCHANT;
            case ELECTRIC_SPARK -> ParticleTypes.ELECTRIC_SPARK;
            case HAPPY_VILLAGER -> ParticleTypes.HAPPY_VILLAGER;
            case SOUL_FIRE_FLAME -> ParticleTypes.SOUL_FIRE_FLAME;
        };
    }
}
