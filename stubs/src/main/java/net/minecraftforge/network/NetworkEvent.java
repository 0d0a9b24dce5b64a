// Stand-in for Forge 47 NetworkEvent: the context a message handler receives.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The server player who sent a client-to-server message; null if none is connected. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** The stand-in handles messages on the server thread already, so the work runs now. */
        public void enqueueWork(Runnable work) {
            // Forge returns a CompletableFuture here; this returns nothing.
            work.run();
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
