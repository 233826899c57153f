// Stand-in of Minecraft's InputConstants: keys as a type and a code.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    public static final int KEY_M = 77;
    public enum Type { KEYBOARD, MOUSE }

    public record Key(Type type, int value) {
        /**
         * Names end in the number here, unlike Minecraft's, which use the key's label.
         */
        public String getName() { return "key." + type.name().toLowerCase(Locale.ROOT) + "." + value; }
        @Override public String toString() { return getName(); }
    }
}
