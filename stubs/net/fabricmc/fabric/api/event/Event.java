// Stand-in of Fabric API's Event: listeners, and the host's call of them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** Host side: calls every listener in the order of registration. */
    public void invoke(Consumer<T> call) { listeners.forEach(call); }
}
