/*
 * Keeps the settings as one shared snapshot that readers copy and save replaces, reads them from
 * brivevo.json in the Fabric config directory, and writes them back through a temporary file. read
 * first moves keys and defaults from older files forward, then validate clamps the radius and
 * percentage fields and fills null enums. A file that cannot be read yields defaults and is left
 * as it is. load writes defaults out only when no file exists.
 */
package dev.brivevo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

/** Configuration snapshots and atomic JSON writes. */
public final class BriveVoConfig {
    public enum Density { MINIMAL, NORMAL }
    public enum ActivationMode { HOLD, TOGGLE, ALWAYS_ON }
    public enum ParticleStyle { END_ROD, PORTAL, ENCHANT, ELECTRIC_SPARK, HAPPY_VILLAGER, SOUL_FIRE_FLAME }

    public static final double MIN_RADIUS = 1.0;
    public static final double MAX_RADIUS = 64.0;
    /**
     * MIN_SPEED and MAX_SPEED are 1% and 200% of the 0.7 blocks-per-tick base used by
     * speedFromPercent.
     */
    public static final double MIN_SPEED = 0.007;
    public static final double MAX_SPEED = 1.40;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("brivevo.json");
    /**
     * volatile, so a save on one thread is seen by get on another; get hands out copies only.
     */
    private static volatile Values current = new Values();

    /**
     * Field initialisers are the defaults, and they stay in place for any key that Gson finds
     * missing in the file.
     */
    public static final class Values {
        public double radius = 6.0D;
        public int speedPercent = 100;
        public ActivationMode activationMode = ActivationMode.HOLD;
        public boolean particles = true;
        public Density density = Density.NORMAL;
        public ParticleStyle particleStyle = ParticleStyle.END_ROD;
        public boolean activationSound = true;
        // Old files without a sound version that still use the former 12% default are migrated.
        public int chimeVolumePercent = 70;
        /**
         * read only checks whether the file has this key, not its value.
         */
        public int soundVersion = 2;
        /**
         * These two fields are the server caps that MagnetManager applies to every player's
         * requested radius and speed.
         */
        public double serverMaxRadius = 64.0D;
        public int serverMaxSpeedPercent = 200;
        public int percentageVersion = 2;

        /**
         * Copies every field one by one; a new field must be added here as well, or snapshots from
         * get and save will reset it to its default.
         */
        public Values copy() {
            Values v = new Values();
            v.radius = radius;
            v.speedPercent = speedPercent;
            v.activationMode = activationMode;
            v.particles = particles;
            v.density = density;
            v.particleStyle = particleStyle;
            v.activationSound = activationSound;
            v.chimeVolumePercent = chimeVolumePercent;
            v.soundVersion = soundVersion;
            v.serverMaxRadius = serverMaxRadius;
            v.serverMaxSpeedPercent = serverMaxSpeedPercent;
            v.percentageVersion = percentageVersion;
            return v;
        }

        /**
         * Clamps in place. radius and serverMaxRadius go to 1..64, with a default for NaN or
         * infinite values. The speed percentages go to 1..200 and the chime to 0..200. Null enums,
         * such as those from an explicit JSON null, go back to their defaults.
         */
        public void validate() {
            radius = bounded(radius, MIN_RADIUS, MAX_RADIUS, 6.0D);
            speedPercent = Math.max(1, Math.min(200, speedPercent));
            chimeVolumePercent = Math.max(0, Math.min(200, chimeVolumePercent));
            serverMaxRadius = bounded(serverMaxRadius, MIN_RADIUS, MAX_RADIUS, 64.0D);
            serverMaxSpeedPercent = Math.max(1, Math.min(200, serverMaxSpeedPercent));
            if (activationMode == null) activationMode = ActivationMode.HOLD;
            if (density == null) density = Density.NORMAL;
            if (particleStyle == null) particleStyle = ParticleStyle.END_ROD;
        }
    }

    // 100% maps to 0.7 blocks per tick; the percentage is clamped to 1..200.
    public static double speedFromPercent(int percent) {
        // For example, 200 gives 1.4, and 0 is raised to 1, which gives 0.007.
        return 0.7d * Math.max(1, Math.min(200, percent)) / 100d;
    }

    public static double bounded(double value, double minimum, double maximum, double fallback) {
        // NaN and infinities take the fallback instead of being clamped, because Math.min and
        // Math.max would pass NaN straight through.
        return Double.isFinite(value) ? Math.max(minimum, Math.min(maximum, value)) : fallback;
    }

    public static Values get() {
        return current.copy();
    }

    public static void load() {
        current = read(PATH);
        if (!Files.exists(PATH)) save(current);
    }

    public static Values read(Path path) {
        try {
            if (!Files.exists(path)) return new Values();
            // If the top level is not a JSON object, this throws and the catch returns defaults.
            JsonObject object = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            Values values = GSON.fromJson(object, Values.class);
            if (values == null) throw new IllegalArgumentException("Empty configuration");
            // Preserve an explicitly selected value while moving only stock v1 to the louder default.
            if (!object.has("soundVersion") && values.chimeVolumePercent == 12) values.chimeVolumePercent = 70;
            // Older files persisted the former 34% slider midpoint, which is exactly the new 100% default.
            if (!object.has("speedPercent") && object.has("strengthPercent")) {
                int oldPercent = object.get("strengthPercent").getAsInt();
                // Any other stored value, such as 50, carries over as 50% and is clamped later by
                // validate.
                values.speedPercent = oldPercent == 34 ? 100 : oldPercent;
            }
            // Legacy files still carrying the old 16-block server radius default move to the current default.
            if (!object.has("speedPercent") && !object.has("strengthPercent") && object.has("strength")
                    && values.serverMaxRadius == 16.0D) values.serverMaxRadius = 64.0D;
            // The old server cap key is copied as is when the new key is absent, and validate then
            // clamps it to 1..200.
            if (!object.has("serverMaxSpeedPercent") && object.has("serverMaxStrengthPercent")) {
                values.serverMaxSpeedPercent = object.get("serverMaxStrengthPercent").getAsInt();
            }
            values.validate();
            return values;
        } catch (IOException | RuntimeException exception) {
            BriveVoMod.LOGGER.warn("Cannot read {}; using defaults. Original file is preserved.", path, exception);
            return new Values();
        }
    }

    /**
     * synchronized, so two saves never write the shared .tmp file at once. validate clamps the
     * caller's object itself, while the stored snapshot is a copy, so later edits to the argument
     * do not reach it. A failed write is only logged, and the new values stay in effect in memory.
     */
    public static synchronized void save(Values values) {
        values.validate();
        current = values.copy();
        try {
            write(PATH, current);
        } catch (IOException exception) {
            BriveVoMod.LOGGER.error("Cannot save Item Magnet configuration", exception);
        }
    }

    public static void write(Path destination, Values values) throws IOException {
        values.validate();
        // toAbsolutePath is needed because a bare file name has no parent, so getParent would
        // return null.
        Files.createDirectories(destination.toAbsolutePath().getParent());
        // Writing a sibling .tmp file and then moving it over the target means that, with an
        // atomic move, readers see either the old file or the complete new one.
        Path temporary = destination.resolveSibling(destination.getFileName() + ".tmp");
        Files.writeString(temporary, GSON.toJson(values) + System.lineSeparator());
        try {
            Files.move(temporary, destination, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException exception) {
            // Where the file system cannot move atomically, a plain replacing move is used, and
            // the all-or-nothing guarantee is lost.
            Files.move(temporary, destination, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
