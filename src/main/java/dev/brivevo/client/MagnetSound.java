/*
 * A looping chime that plays at a fixed level wherever the player stands; BriveVoClient starts one
 * when activation turns on and calls finish when it ends.
 */
package dev.brivevo.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

final class MagnetSound extends AbstractTickableSoundInstance {
    MagnetSound(int chimeVolumePercent) {
        super(SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("brivevo", "loop_beacon")),
                SoundSource.PLAYERS, RandomSource.create());
        this.looping = true;
        this.delay = 0;
        // Relative placement with no attenuation keeps loudness independent of distance.
        this.relative = true;
        this.attenuation = SoundInstance.Attenuation.NONE;
        // 0..200 percent maps to 0.0..1.0 volume
        this.volume = Math.max(0, Math.min(200, chimeVolumePercent)) / 200.0f;
    }

    /**
     * Left empty, so volume and position never change while the sound plays.
     */
    @Override public void tick() {
    }

    void finish() {
        // Clearing looping first keeps the instance from repeating after it is stopped.
        looping = false;
        stop();
    }
}
