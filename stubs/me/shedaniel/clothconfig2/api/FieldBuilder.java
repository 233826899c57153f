// Stand-in of Cloth Config's field builders: one builder for every kind of field.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class FieldBuilder<T> {
    private final AbstractConfigListEntry<T> entry;

    FieldBuilder(Component label, T value) { entry = new AbstractConfigListEntry<>(label, value); }

    public FieldBuilder<T> setDefaultValue(T value) { entry.defaultValue = value; return this; }
    /** The stand-in shows no tooltips. */
    public FieldBuilder<T> setTooltip(Component... tooltip) { return this; }
    public FieldBuilder<T> setSaveConsumer(Consumer<T> consumer) { entry.saveConsumer = consumer; return this; }
    public FieldBuilder<T> setKeySaveConsumer(Consumer<T> consumer) { return setSaveConsumer(consumer); }
    public FieldBuilder<T> setMin(double min) { entry.min = min; return this; }
    public FieldBuilder<T> setMax(double max) { entry.max = max; return this; }
    public FieldBuilder<T> setAllowMouse(boolean allow) { entry.allowMouse = allow; return this; }
    /** The stand-in's keys carry no modifiers, so there is nothing to allow. */
    public FieldBuilder<T> setAllowModifiers(boolean allow) { return this; }
    public FieldBuilder<T> setEnumNameProvider(Function<T, Component> provider) { entry.text = provider; return this; }
    public FieldBuilder<T> setTextGetter(Function<T, Component> getter) { entry.text = getter; return this; }
    public AbstractConfigListEntry<T> build() { return entry; }
}
