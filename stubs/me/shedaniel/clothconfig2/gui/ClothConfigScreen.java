// Stand-in of Cloth Config's screen: its entries, and Save.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<AbstractConfigListEntry<?>> entries;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, Screen parent, List<AbstractConfigListEntry<?>> entries, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.entries = entries;
        this.savingRunnable = savingRunnable;
    }

    public Screen getParent() { return parent; }
    public List<AbstractConfigListEntry<?>> entries() { return entries; }

    /** Host side: the user's Save. An entry in error stops it; else each entry saves, then the saving runnable runs. */
    public boolean saveAll() {
        if (entries.stream().anyMatch(entry -> entry.getError().isPresent())) return false;
        entries.forEach(AbstractConfigListEntry::save);
        savingRunnable.run();
        return true;
    }
}
