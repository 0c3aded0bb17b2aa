/*
 * Wires the mod together at load time. The constructor registers the common config, hands each
 * deferred register and the packet listener to the mod event bus, and subscribes the game-bus
 * event handlers and the command. Client-only hooks are added last, behind a distribution check,
 * so a dedicated server never registers the keybind, the tick listener or the config screen.
 */
package net.peldator.pocketmount;

import com.mojang.logging.LogUtils;

import net.peldator.pocketmount.attachment.ModAttachments;
import net.peldator.pocketmount.client.PocketMountClient;
import net.peldator.pocketmount.command.PocketMountCommand;
import net.peldator.pocketmount.component.ModDataComponents;
import net.peldator.pocketmount.events.MountInteractEvents;
import net.peldator.pocketmount.events.MountProtectionEvents;
import net.peldator.pocketmount.events.MountWorldEvents;
import net.peldator.pocketmount.item.ModItems;
import net.peldator.pocketmount.network.SummonMountPacket;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(PocketMountMod.MODID)
public class PocketMountMod {
    public static final String MODID = "pocketmount";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PocketMountMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, PocketMountConfig.SPEC);

        ModItems.ITEMS.register(modEventBus);
        ModItems.TABS.register(modEventBus);
        ModDataComponents.COMPONENTS.register(modEventBus);
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        // Payload handlers have to be registered during RegisterPayloadHandlersEvent on the mod
        // bus, so registerPackets is added as a listener instead of being called directly.
        modEventBus.addListener(this::registerPackets);

        // Game-bus event handlers and command registration
        NeoForge.EVENT_BUS.register(MountProtectionEvents.class);
        NeoForge.EVENT_BUS.register(MountWorldEvents.class);
        NeoForge.EVENT_BUS.register(MountInteractEvents.class);
        // RegisterCommandsEvent is a game-bus event, so the command dispatcher is reached through
        // NeoForge.EVENT_BUS rather than through the mod bus.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent ev) -> PocketMountCommand.register(ev.getDispatcher()));

        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            modEventBus.addListener(PocketMountClient::onRegisterKeyMappings);
            NeoForge.EVENT_BUS.addListener(PocketMountClient::onPlayerTick);
            PocketMountClient.registerConfigScreen(modContainer);
        }
    }

    private void registerPackets(RegisterPayloadHandlersEvent event) {
        // The registrar's version string is "1", and client and server must agree on it for the
        // payload to be accepted; SummonMountPacket is registered as client-to-server only, so its
        // handler runs on the server with the packet's context.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                SummonMountPacket.TYPE,
                SummonMountPacket.STREAM_CODEC,
                (packet, context) -> SummonMountPacket.handle(packet, context)
        );
    }
}
