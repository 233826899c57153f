// Stand-in of Fabric API's KeyMappingHelper.
package net.fabricmc.fabric.api.client.keymapping.v1;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    /** Adds the mapping to the game's options, so that options.txt holds it. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Duplicates are added here; Fabric throws on a repeated name.
        Minecraft.getInstance().options.keyMappings.add(mapping);
        return mapping;
    }

    public static InputConstants.Key getBoundKeyOf(KeyMapping mapping) { return mapping.getBoundKey(); }
}
