// Stand-in of Cloth Config's AbstractConfigListEntry: a field's label, value, range and save.
package me.shedaniel.clothconfig2.api;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * This class is concrete here and keeps its value in a plain field, unlike Cloth Config, where it
 * is abstract and each field kind subclasses it.
 */
public class AbstractConfigListEntry<T> {
    private final Component label;
    private T value;
    T defaultValue;
    Consumer<T> saveConsumer;
    Double min, max;
    boolean allowMouse = true;
    Function<T, Component> text;

    AbstractConfigListEntry(Component label, T value) { this.label = label; this.value = value; }

    public Component getFieldName() { return label; }
    public T getValue() { return value; }
    public T getDefaultValue() { return defaultValue; }
    /** Host side: the user sets the field. */
    public void setValue(T value) { this.value = value; }

    /** The value as the field shows it. */
    public String getText() { return value == null ? "" : text == null ? value.toString() : text.apply(value).getString(); }

    public Optional<Component> getError() {
        if (value instanceof Number number && (min != null && number.doubleValue() < min || max != null && number.doubleValue() > max))
            return Optional.of(Component.literal(number + " is outside " + min + ".." + max));
        if (!allowMouse && value instanceof InputConstants.Key key && key.type() == InputConstants.Type.MOUSE)
            return Optional.of(Component.literal("A mouse key is not allowed"));
        return Optional.empty();
    }

    public void save() { if (saveConsumer != null) saveConsumer.accept(value); }
}
