/*
 * Checks that BriveVoConfig.read turns old config files into current values and clamps each field
 * into range. It also checks that write replaces a file wholesale and leaves no temporary file
 * behind.
 */
package dev.brivevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest {
    /**
     * Each call overwrites old.json in the working directory and reads it back.
     */
    private static BriveVoConfig.Values read(String json) throws IOException {
        Path file = Path.of("old.json");
        Files.writeString(file, json);
        return BriveVoConfig.read(file);
    }

    @Test void readMigratesOldFilesAndClampsEveryValue() throws IOException {
        // A strengthPercent of 34 becomes speedPercent 100, while 50 in the next case stays 50.
        // Other fields, such as radius, carry over.
        BriveVoConfig.Values strength = read("{\"strengthPercent\": 34, \"radius\": 9}");
        assertEquals(100, strength.speedPercent);
        assertEquals(9, strength.radius);
        assertEquals(50, read("{\"strengthPercent\": 50}").speedPercent);
        // Without soundVersion, an old chime volume of 12 is replaced by 70; with soundVersion 2
        // it is kept.
        assertEquals(70, read("{\"chimeVolumePercent\": 12}").chimeVolumePercent);
        assertEquals(12, read("{\"chimeVolumePercent\": 12, \"soundVersion\": 2}").chimeVolumePercent);
        // The old strength key without speedPercent resets serverMaxRadius from 16 to 64; with
        // speedPercent present, 16 stays.
        assertEquals(64, read("{\"strength\": 0.5, \"serverMaxRadius\": 16}").serverMaxRadius);
        assertEquals(16, read("{\"speedPercent\": 100, \"strength\": 0.5, \"serverMaxRadius\": 16}").serverMaxRadius);
        assertEquals(40, read("{\"serverMaxStrengthPercent\": 40}").serverMaxSpeedPercent);
        // Each out-of-range value goes to its nearest bound, and an unknown mode falls back to
        // HOLD, as the asserts below trace.
        BriveVoConfig.Values clamped = read("{\"radius\": 500, \"speedPercent\": 0, \"chimeVolumePercent\": -5, \"serverMaxRadius\": 0.5,"
                + " \"serverMaxSpeedPercent\": 900, \"activationMode\": \"SOMETIMES\"}");
        assertEquals(64, clamped.radius);
        assertEquals(1, clamped.speedPercent);
        assertEquals(0, clamped.chimeVolumePercent);
        assertEquals(1, clamped.serverMaxRadius);
        assertEquals(200, clamped.serverMaxSpeedPercent);
        assertEquals(BriveVoConfig.ActivationMode.HOLD, clamped.activationMode);
    }

    @Test void writeReplacesTheWholeFile() throws IOException {
        Path file = Path.of("replaced.json");
        Files.writeString(file, "{\"radius\": 30, \"note\": \"old\"}");
        BriveVoConfig.Values values = new BriveVoConfig.Values();
        values.radius = 12;
        BriveVoConfig.write(file, values);
        assertEquals(12, BriveVoConfig.read(file).radius);
        assertFalse(Files.readString(file).contains("note"));
        assertFalse(Files.exists(Path.of("replaced.json.tmp")));
    }
}
