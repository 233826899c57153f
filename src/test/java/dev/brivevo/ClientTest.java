/*
 * Checks the client half of the magnet: when a held activation key gets a pull to the server, how
 * ActivationState answers in each mode, and the particles and looping chime while the pull is on.
 * Game builds a fresh session for each test. game.pulls() probes the server: it drops an item 3
 * blocks away, ticks once and reports whether the server moved it.
 */
package dev.brivevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.brivevo.BriveVoConfig.ActivationMode;
import dev.brivevo.BriveVoConfig.Density;
import dev.brivevo.client.BriveVoClient;
import dev.brivevo.client.BriveVoConfigScreen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.ParticleTypes;

import org.junit.jupiter.api.Test;

class ClientTest {
    @Test void theKeyActivatesInLivePlayOnlyAndSendsOnlyChanges() {
        try (Game game = new Game()) {
            // The default is a key a keyboard has: a letter, whose key code is its character.
            assertTrue(Character.isLetter(BriveVoClient.activationKey().getDefaultKey().value()));
            game.key(true);
            // With a config screen open, a held key does not pull.
            game.client.gui.screen = BriveVoConfigScreen.create(null);
            assertFalse(game.pulls());
            game.client.gui.screen = null;
            // Pausing blocks it the same way; once both are cleared, the same held key pulls.
            game.client.paused = true;
            assertFalse(game.pulls());
            game.client.paused = false;
            assertTrue(game.pulls());
            // The server forgets the request; a key still held sends nothing new.
            BriveVoMod.MAGNETS.request(Game.ID, false, 6, 0.7);
            assertFalse(game.pulls());
            // A new session asks for a release first.
            game.client.join(game.server, game.player);
            game.tick(1);
            assertFalse(game.pulls());
            // One tick with the key up, then a new press, gives the new session the release it
            // asked for.
            game.key(false);
            game.tick(1);
            game.key(true);
            assertTrue(game.pulls());
        }
    }

    @Test void eachModeFollowsTheKeyAndAModeChangeAsksForARelease() {
        ActivationState state = new ActivationState();
        // A fresh state gives false even with the key down and a click, so its first mode counts
        // as a change that waits for a release.
        assertFalse(state.update(ActivationMode.HOLD, true, 1, true));
        assertFalse(state.update(ActivationMode.HOLD, false, 0, true));
        assertTrue(state.update(ActivationMode.HOLD, true, 1, true));
        assertFalse(state.update(ActivationMode.HOLD, true, 0, false));
        // Changing to TOGGLE with the key down waits again. The next call, key up with one click,
        // turns it on.
        assertFalse(state.update(ActivationMode.TOGGLE, true, 1, true));
        assertTrue(state.update(ActivationMode.TOGGLE, false, 1, true));
        // The third argument counts clicks, and each one flips the toggle: from on, 2 flips end on
        // and the following 3 end off.
        assertTrue(state.update(ActivationMode.TOGGLE, false, 2, true));
        assertFalse(state.update(ActivationMode.TOGGLE, true, 3, true));
        // ALWAYS_ON is on at once because the key is already up. A false last argument gives false
        // here, as it did in HOLD.
        assertTrue(state.update(ActivationMode.ALWAYS_ON, false, 0, true));
        assertFalse(state.update(ActivationMode.ALWAYS_ON, false, 0, false));
    }

    @Test void particlesBurstOnActivationThenPuffAtTheChosenDensity() {
        for (Density density : Density.values()) {
            try (Game game = new Game(values -> { values.density = density; values.particleStyle = BriveVoConfig.ParticleStyle.PORTAL; })) {
                boolean minimal = density == Density.MINIMAL;
                game.key(true);
                game.tick(1);
                // The first active tick gives a burst: 6 particles at MINIMAL, 12 at every other
                // density.
                assertEquals(minimal ? 6 : 12, game.level.particles.size());
                game.tick(7);
                // The count is cumulative, so seven more ticks add 2 particles at MINIMAL and 8 at
                // the others.
                assertEquals(minimal ? 8 : 20, game.level.particles.size());
                assertTrue(game.level.particles.stream().allMatch(ParticleTypes.PORTAL::equals));
            }
        }
        // With particles off, eight active ticks spawn none, and the first tick's burst does not
        // appear either.
        try (Game game = new Game(values -> values.particles = false)) {
            game.key(true);
            game.tick(8);
            assertEquals(0, game.level.particles.size());
        }
    }

    @Test void theChimeLoopsAtItsVolumeWhileActive() {
        try (Game game = new Game(values -> values.chimeVolumePercent = 50)) {
            List<SoundInstance> playing = game.client.getSoundManager().playing;
            game.key(true);
            game.tick(3);
            // Three active ticks leave one sound, so the loop starts once and is not restarted
            // each tick.
            assertEquals(1, playing.size());
            assertEquals("brivevo:loop_beacon", playing.get(0).getLocation().toString());
            // A 50 percent setting is expected to play at 0.25, not 0.5.
            assertEquals(0.25f, playing.get(0).getVolume());
            game.key(false);
            game.tick(1);
            assertTrue(playing.isEmpty());
            game.key(true);
            game.tick(1);
            // Disconnecting while the key is held also stops the loop.
            game.client.disconnect();
            assertTrue(playing.isEmpty());
        }
        try (Game game = new Game(values -> values.chimeVolumePercent = 0)) {
            game.key(true);
            game.tick(1);
            assertTrue(game.client.getSoundManager().playing.isEmpty());
        }
    }
}
