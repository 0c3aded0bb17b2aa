/*
 * Client-side hooks that expose the config as an in-game screen, register the summon key and,
 * after each player tick, turn summon key presses into packets for the server.
 */
package net.peldator.pocketmount.client;

import net.peldator.pocketmount.keybind.ModKeybinds;
import net.peldator.pocketmount.network.SummonMountPacket;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class PocketMountClient {

    public static void registerConfigScreen(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ModKeybinds.SUMMON_MOUNT);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Skips ticks for the other player entities the client also ticks, so presses are read
        // once per local player tick.
        if (!(event.getEntity() instanceof LocalPlayer)) return;
        // consumeClick returns true once per queued press, so the loop drains every press since
        // the last tick and sends one SummonMountPacket per press; two presses give two packets.
        while (ModKeybinds.SUMMON_MOUNT.consumeClick()) {
            ClientPacketDistributor.sendToServer(new SummonMountPacket());
        }
    }
}
