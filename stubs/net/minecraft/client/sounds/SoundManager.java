// Stand-in of Minecraft's SoundManager: keeps what plays, if its event stands in a sounds.json.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;

import org.slf4j.LoggerFactory;

public class SoundManager {
    /** Host side: the sounds playing now. */
    public final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        Identifier id = sound.getLocation();
        // Reads sounds.json on every call; the game loads it once, on resource reload.
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + id.namespace() + "/sounds.json")) {
            if (in != null && JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().has(id.path())) {
                playing.add(sound);
                return;
            }
        } catch (Exception ignored) {
            // An unreadable sounds.json is an unknown event, as below.
        }
        LoggerFactory.getLogger("SoundManager").warn("Unable to play unknown soundEvent: {}", id);
    }

    public void stop(SoundInstance sound) { playing.remove(sound); }
}
