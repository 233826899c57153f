// Stand-in of Minecraft's SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    Identifier getLocation();

    float getVolume();
}
