/*
 * Defines the client-to-server activation packet, which carries an on flag, a radius and a speed.
 * Each packet received is handed to MagnetManager.request for its sender.
 */
package dev.brivevo;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class BriveVoNetworking {
    public static final CustomPacketPayload.Type<Activation> ACTIVATION =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("brivevo", "activation_v2"));

    public record Activation(boolean active, double radius, double speed) implements CustomPacketPayload {
        /**
         * The codec writes and reads the fields in one fixed order, a boolean and then two
         * doubles; changing one side without the other corrupts every packet.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Activation> CODEC = StreamCodec.ofMember(Activation::write, Activation::new);

        private Activation(RegistryFriendlyByteBuf buffer) {
            this(buffer.readBoolean(), buffer.readDouble(), buffer.readDouble());
        }

        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeBoolean(active);
            buffer.writeDouble(radius);
            buffer.writeDouble(speed);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() { return ACTIVATION; }
    }

    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(ACTIVATION, Activation.CODEC);
        // request drops non-finite values and clamps the rest, and the change only takes effect on
        // the manager's next tick.
        ServerPlayNetworking.registerGlobalReceiver(ACTIVATION, (payload, context) -> BriveVoMod.MAGNETS.request(context.player().getUUID(), payload.active(), payload.radius(), payload.speed()));
    }
}
