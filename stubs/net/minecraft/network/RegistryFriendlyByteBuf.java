// Stand-in of Minecraft's RegistryFriendlyByteBuf: reads and writes through Netty's ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf {
    private final ByteBuf source;

    /**
     * Takes no registry access, unlike Minecraft's constructor, which needs one.
     */
    public RegistryFriendlyByteBuf(ByteBuf source) { this.source = source; }

    public boolean readBoolean() { return source.readBoolean(); }
    public double readDouble() { return source.readDouble(); }
    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public void writeDouble(double value) { source.writeDouble(value); }
}
