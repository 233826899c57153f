// Stand-in of Minecraft's Options: saves the key mappings to options.txt in the game directory.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    /**
     * Writes only the key lines, unlike the game, which also writes every other option.
     */
    public void save() {
        StringBuilder lines = new StringBuilder();
        for (KeyMapping mapping : keyMappings) lines.append("key_").append(mapping.getName()).append(':').append(mapping.getBoundKey().getName()).append('\n');
        try {
            Files.writeString(Path.of("options.txt"), lines);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
