// Stand-in for NeoForge's ClientPacketDistributor: hands a payload to its server handler, as the client's player.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Game;

public final class ClientPacketDistributor {

    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        var handler = (IPayloadHandler<CustomPacketPayload>) PayloadRegistrar.SERVER_HANDLERS.get(payload.type());
        if (handler == null) throw new IllegalStateException("No handler registered for " + payload.type().id());
        handler.handle(payload, new IPayloadContext() {
            @Override
            public Player player() { return Game.clientPlayer; }

            // The task runs at once on the caller's thread and nothing is returned, where NeoForge
            // hands it to the main thread and returns a future.
            @Override
            public void enqueueWork(Runnable task) { task.run(); }
        });
    }
}
