// Stand-in of Cloth Config's ConfigEntryBuilder: one field builder serves each start.
package me.shedaniel.clothconfig2.api;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
    /** A line of text that holds no value. */
    public FieldBuilder<Void> startTextDescription(Component text) { return new FieldBuilder<>(text, null); }

    /**
     * The enum class is unused here, whereas Cloth Config uses it to offer the enum's constants.
     */
    public <T extends Enum<T>> FieldBuilder<T> startEnumSelector(Component label, Class<T> type, T value) { return new FieldBuilder<>(label, value); }

    public FieldBuilder<InputConstants.Key> startKeyCodeField(Component label, InputConstants.Key value) { return new FieldBuilder<>(label, value); }

    public FieldBuilder<Double> startDoubleField(Component label, double value) { return new FieldBuilder<>(label, value); }

    public FieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) { return new FieldBuilder<>(label, value).setMin(min).setMax(max); }

    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) { return new FieldBuilder<>(label, value); }
}
