/*
 * Builds a Cloth Config screen with a single category for editing the mod's settings. Each entry
 * starts from the values returned by BriveVoConfig.get, and its save consumer writes the edited
 * value back into that same draft object. The saving runnable then passes the draft to
 * BriveVoConfig.save. The hotkey entry is the exception: it writes straight to the Minecraft key
 * mapping and game options rather than the draft.
 */
package dev.brivevo.client;

import dev.brivevo.BriveVoConfig;

import java.util.Locale;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BriveVoConfigScreen {
    public static Screen create(Screen parent) {
        // Every save consumer below writes into this object, and the saving runnable persists it.
        BriveVoConfig.Values draft = BriveVoConfig.get();
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("config.brivevo.title"));
        ConfigEntryBuilder entries = builder.entryBuilder();
        ConfigCategory category = builder.getOrCreateCategory(Component.translatable("category.brivevo"));

        // A read-only text line at the top of the category; it has no value and no save consumer.
        category.addEntry(entries.startTextDescription(Component.translatable("config.brivevo.scope")).build());
        category.addEntry(entries.startEnumSelector(Component.translatable("config.brivevo.mode"),
                        BriveVoConfig.ActivationMode.class, draft.activationMode)
                .setDefaultValue(BriveVoConfig.ActivationMode.HOLD)
                .setEnumNameProvider(value -> Component.translatable("config.brivevo.mode." + value.name().toLowerCase(Locale.ROOT)))
                .setTooltip(Component.translatable("config.brivevo.mode.tip"))
                .setSaveConsumer(value -> draft.activationMode = value)
                .build());
        // activationKey returns null before client initialization, so this screen can only be
        // built after onInitializeClient has run.
        KeyMapping key = BriveVoClient.activationKey();
        category.addEntry(entries.startKeyCodeField(Component.translatable("config.brivevo.hotkey"), KeyMappingHelper.getBoundKeyOf(key))
                .setDefaultValue(key.getDefaultKey())
                .setAllowModifiers(false)
                .setAllowMouse(true)
                .setTooltip(Component.translatable("config.brivevo.hotkey.tip"))
                .setKeySaveConsumer(value -> {
                    // The new key is set on the mapping, the key-to-mapping lookup is rebuilt so
                    // the new key triggers it, and the game options are written so the binding
                    // survives a restart.
                    key.setKey(value);
                    KeyMapping.resetMapping();
                    Minecraft.getInstance().options.save();
                })
                .build());
        // Input is bounded by MIN_RADIUS and MAX_RADIUS; the client sends this radius unchanged in
        // each activation packet.
        category.addEntry(entries.startDoubleField(Component.translatable("config.brivevo.radius"), draft.radius)
                .setMin(BriveVoConfig.MIN_RADIUS).setMax(BriveVoConfig.MAX_RADIUS).setDefaultValue(6.0)
                .setTooltip(Component.translatable("config.brivevo.radius.tip"))
                .setSaveConsumer(value -> draft.radius = value)
                .build());
        // The 1 to 200 percent value is turned into a speed by speedFromPercent only when a packet
        // is sent.
        category.addEntry(entries.startIntSlider(Component.translatable("config.brivevo.speed"), draft.speedPercent, 1, 200)
                .setDefaultValue(100)
                .setTextGetter(value -> Component.literal(value + "%"))
                .setTooltip(Component.translatable("config.brivevo.speed.tip"))
                .setSaveConsumer(value -> draft.speedPercent = value)
                .build());
        category.addEntry(entries.startBooleanToggle(Component.translatable("config.brivevo.particles"), draft.particles)
                .setDefaultValue(true)
                .setTooltip(Component.translatable("config.brivevo.particles.tip"))
                .setSaveConsumer(value -> draft.particles = value)
                .build());
        category.addEntry(entries.startEnumSelector(Component.translatable("config.brivevo.particle_style"),
                        BriveVoConfig.ParticleStyle.class, draft.particleStyle)
                .setDefaultValue(BriveVoConfig.ParticleStyle.END_ROD)
                .setEnumNameProvider(v -> Component.translatable("config.brivevo.particle_style." + v.name().toLowerCase(Locale.ROOT)))
                .setTooltip(Component.translatable("config.brivevo.particle_style.tip"))
                .setSaveConsumer(v -> draft.particleStyle = v)
                .build());
        category.addEntry(entries.startEnumSelector(Component.translatable("config.brivevo.density"),
                        BriveVoConfig.Density.class, draft.density)
                .setDefaultValue(BriveVoConfig.Density.NORMAL)
                .setEnumNameProvider(value -> Component.translatable("config.brivevo.density." + value.name().toLowerCase(Locale.ROOT)))
                .setTooltip(Component.translatable("config.brivevo.density.tip"))
                .setSaveConsumer(value -> draft.density = value)
                .build());
        category.addEntry(entries.startBooleanToggle(Component.translatable("config.brivevo.sound"), draft.activationSound)
                .setDefaultValue(true)
                .setTooltip(Component.translatable("config.brivevo.sound.tip"))
                .setSaveConsumer(value -> draft.activationSound = value)
                .build());
        // A value of 0 silences the chime, because the client starts a sound only when the volume
        // is above 0; otherwise MagnetSound divides by 200, so 70 plays at 0.35.
        category.addEntry(entries.startIntSlider(Component.translatable("config.brivevo.volume"), draft.chimeVolumePercent, 0, 200)
                .setDefaultValue(70)
                .setTextGetter(value -> Component.literal(value + "%"))
                .setTooltip(Component.translatable("config.brivevo.volume.tip"))
                .setSaveConsumer(value -> draft.chimeVolumePercent = value)
                .build());
        // The draft is persisted as a whole when the user saves the screen.
        builder.setSavingRunnable(() -> BriveVoConfig.save(draft));
        return builder.build();
    }
}
