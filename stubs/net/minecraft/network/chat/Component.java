// Stand-in of Minecraft's Component: literal text, or a key in the loaded mods' en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class Component {
    private static Map<String, String> language;
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) { this.text = text; this.translatable = translatable; }

    public static Component translatable(String key) { return new Component(key, true); }
    public static Component literal(String text) { return new Component(text, false); }

    /** The English text; a key with no translation stands as itself, as in the game. */
    public String getString() {
        if (!translatable) return text;
        if (language == null) {
            language = new HashMap<>();
            // Reads only en_us.json of mods that have a fabric.mod.json, unlike the game, which
            // loads the selected language from every resource pack.
            for (String mod : FabricLoader.getInstance().getModIds()) {
                try (InputStream in = Component.class.getResourceAsStream("/assets/" + mod + "/lang/en_us.json")) {
                    if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
        }
        return language.getOrDefault(text, text);
    }

    /**
     * Gives the text, unlike Minecraft, whose toString shows the component's structure.
     */
    @Override public String toString() { return getString(); }
}
