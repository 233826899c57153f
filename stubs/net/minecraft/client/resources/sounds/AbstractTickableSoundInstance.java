// Stand-in of Minecraft's AbstractTickableSoundInstance: a sound's settings and its stop.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final SoundEvent event;
    protected boolean looping, relative;
    protected int delay;
    protected float volume = 1.0f;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;

    /**
     * Source and random are dropped here; the game keeps both.
     */
    protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) { this.event = event; }

    public abstract void tick();

    /** Ends the loop; the sound manager's stop takes it off the list of what plays. */
    protected final void stop() { looping = false; }

    @Override public Identifier getLocation() { return event.location(); }
    @Override public float getVolume() { return volume; }
}
