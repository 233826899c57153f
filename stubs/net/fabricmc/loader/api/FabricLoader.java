// Stand-in of Fabric Loader: the config folder, and the entrypoints of each fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    /** config/ in the game directory, which is the working directory. */
    public Path getConfigDir() { return Path.of("config").toAbsolutePath(); }

    /** Host side, as the game's loader: creates the classes listed under the key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        // Makes new instances on each call; Fabric makes each entrypoint once.
        List<T> created = new ArrayList<>();
        for (JsonObject mod : mods()) {
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(key)) continue;
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                try {
                    // Takes only class names; Fabric also accepts object entries.
                    created.add(type.cast(Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Cannot create entrypoint " + entry, exception);
                }
            }
        }
        return created;
    }

    /** Host side: the ids of the mods found. */
    public List<String> getModIds() { return mods().stream().map(mod -> mod.get("id").getAsString()).toList(); }

    private static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read fabric.mod.json", exception);
        }
        return mods;
    }
}
