// Stand-in of Minecraft's client: its player, level, connection, sounds, ticks and disconnect.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public Level level;
    /** Host side: the window has focus, the game is paused. */
    public boolean windowActive = true, paused;
    private final SoundManager soundManager = new SoundManager();
    private ClientPacketListener connection;

    public static Minecraft getInstance() { return INSTANCE; }
    public boolean isWindowActive() { return windowActive; }
    public boolean isPaused() { return paused; }
    public ClientPacketListener getConnection() { return connection; }
    public SoundManager getSoundManager() { return soundManager; }

    /** Host side: the client joins a server as that player, or follows it to a new entity or level. */
    public void join(MinecraftServer server, ServerPlayer serverPlayer) {
        connection = new ClientPacketListener(server, serverPlayer.getUUID());
        level = serverPlayer.level();
        player = new LocalPlayer(level, serverPlayer.getUUID(), serverPlayer.position());
    }

    /**
     * Only the event fires; the game's tick also runs input, screens and the level.
     */
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoke(listener -> listener.accept(this)); }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoke(listener -> listener.accept(connection, this));
        connection = null;
        player = null;
        level = null;
    }
}
