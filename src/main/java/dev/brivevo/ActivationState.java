/*
 * Turns the key's held state and press count into an on or off decision for hold, toggle or
 * always-on mode. A mode change or reset clears the toggle, and hold or toggle cannot turn on
 * until the key has been released once.
 */
package dev.brivevo;

/** Pure transition model for the three activation policies and forced key release. */
public final class ActivationState {
    private BriveVoConfig.ActivationMode previousMode;
    private boolean toggled;
    private boolean requireRelease;

    public void reset() {
        toggled = false;
        requireRelease = true;
    }

    public boolean update(BriveVoConfig.ActivationMode mode, boolean held, int toggles, boolean available) {
        if (mode != previousMode) {
            reset();
            previousMode = mode;
        }
        if (!held) {
            requireRelease = false;
        }
        if (!available) {
            return false;
        }
        return switch (mode) {
            case HOLD -> held && !requireRelease;
            case TOGGLE -> {
                // An odd press count flips the state and an even count cancels out; presses are
                // ignored until the key has been released.
                if (!requireRelease && (toggles & 1) != 0) {
                    toggled = !toggled;
                }
                yield toggled;
            }
            case ALWAYS_ON -> true;
        };
    }
}
