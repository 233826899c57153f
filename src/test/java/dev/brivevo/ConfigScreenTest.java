/*
 * Opens the config screen the way Mod Menu does, through the modmenu entrypoint's factory. It
 * checks that Save writes config/brivevo.json, updates the live config and rebinds the magnet key
 * without a restart, and that an out-of-range value blocks the whole save.
 */
package dev.brivevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import dev.brivevo.client.BriveVoClient;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    /**
     * Finds the entry by its shown label and throws if none matches. The unchecked cast lets a
     * test pass a value of any type.
     */
    @SuppressWarnings("unchecked")
    private static void set(ClothConfigScreen screen, String label, Object value) {
        ((AbstractConfigListEntry<Object>)screen.entries().stream()
                .filter(entry -> entry.getFieldName().getString().equals(label)).findFirst().orElseThrow()).setValue(value);
    }

    @Test void theModMenuScreenSavesTheConfigAndRebindsTheKeyAtOnce() throws IOException {
        try (Game game = new Game()) {
            ModMenuApi menu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
            ClothConfigScreen screen = (ClothConfigScreen)menu.getModConfigScreenFactory().create(null);
            assertEquals(10, screen.entries().size());
            for (AbstractConfigListEntry<?> entry : screen.entries())
                assertFalse((entry.getFieldName().getString() + entry.getText()).contains("config.brivevo"), "untranslated: " + entry.getFieldName());
            Path file = Path.of("config/brivevo.json");
            set(screen, "Radius", 65.0);
            // 65 is out of range, so saveAll returns false before any entry saves, and the file
            // keeps the default radius of 6.
            assertFalse(screen.saveAll());
            assertEquals(6, BriveVoConfig.read(file).radius);

            InputConstants.Key old = BriveVoClient.activationKey().getDefaultKey(), bound = new InputConstants.Key(InputConstants.Type.KEYBOARD, 71);
            set(screen, "Radius", 12.0);
            set(screen, "Activation Mode", BriveVoConfig.ActivationMode.TOGGLE);
            set(screen, "Magnet Key", bound);
            assertTrue(screen.saveAll());
            assertEquals(12, BriveVoConfig.read(file).radius);
            assertEquals(BriveVoConfig.ActivationMode.TOGGLE, BriveVoConfig.get().activationMode);
            // The binding is written to options.txt as key_ plus the mapping's name, with the stub
            // key's name key.keyboard.71.
            assertTrue(Files.readString(Path.of("options.txt")).contains("key_key.brivevo.activate:key.keyboard.71"));
            game.tick(1);
            KeyMapping.set(old, true);
            // The old default key no longer pulls once the rebind is saved.
            assertFalse(game.pulls());
            KeyMapping.set(bound, true);
            assertTrue(game.pulls());
            KeyMapping.set(bound, false);
            // In TOGGLE, letting go of the key keeps the pull on.
            assertTrue(game.pulls());
        }
    }

}
