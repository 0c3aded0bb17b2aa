// Stand-in for the game and its mod loader (FML): loads one mod, starts servers, joins players and ticks.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Game {
    public static final Map<String, String> LANG = new HashMap<>();
    public static final List<String> MESSAGES = new ArrayList<>();
    public static final Map<String, GameProfile> PROFILES = new HashMap<>();
    public static ModContainer container;
    public static MinecraftServer server;
    public static ServerPlayer clientPlayer;
    public static LocalPlayer localPlayer;

    @SuppressWarnings("unchecked")
    public static ModContainer load(Class<?> modClass, Path gameDir, Dist dist) throws Exception {
        if (container != null) return container;
        FMLEnvironment.dist = dist;
        IEventBus modBus = BusBuilder.builder().build();
        try (Reader in = new InputStreamReader(modClass.getResourceAsStream("/META-INF/neoforge.mods.toml"), UTF_8)) {
            // Only the first mods entry is read, while FML loads every mod listed in the file.
            container = new ModContainer(new TomlParser().parse(in).<List<Config>>get("mods").get(0).get("modId"));
        }
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        Registry.of(Registries.ITEM).register(ResourceLocation.fromNamespaceAndPath("minecraft", "apple"), Items.APPLE);
        modBus.post(new RegisterEvent());
        for (var config : container.getConfigs().entrySet()) {
            // Every config type, SERVER included, is read from config here, while NeoForge keeps
            // SERVER configs in each world's serverconfig folder and writes a missing file with
            // its defaults, which this never does.
            Path file = gameDir.resolve("config").resolve(
                    container.getModId() + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml");
            Config values = Config.inMemory();
            if (Files.exists(file)) try (Reader in = Files.newBufferedReader(file)) { values = new TomlParser().parse(in); }
            for (ModConfigSpec.ConfigValue<?> value : config.getValue().values) value.load(values.get(value.path));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) modBus.post(new RegisterKeyMappingsEvent());
        // Only en_us.json is read into LANG, while the game loads the chosen language over en_us.
        for (URL assets : Collections.list(Game.class.getClassLoader().getResources("assets"))) {
            try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                    LANG.putAll(new Gson().fromJson(Files.readString(lang), Map.class));
                }
            }
        }
        return container;
    }

    public static MinecraftServer startServer(Path worldDir) throws IOException {
        server = new MinecraftServer(worldDir);
        clientPlayer = null;
        localPlayer = null;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    public static ServerPlayer join(String name) {
        GameProfile profile = PROFILES.computeIfAbsent(name.toLowerCase(Locale.ROOT),
                n -> new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)), name));
        ServerPlayer player = new ServerPlayer(server.overworld(), profile);
        if (clientPlayer == null) {
            clientPlayer = player;
            localPlayer = new LocalPlayer(new Level(Level.OVERWORLD), profile);
        }
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void leave(ServerPlayer player) {
        server.getPlayerList().remove(player);
        if (player == clientPlayer) {
            clientPlayer = null;
            localPlayer = null;
        }
    }

    public static void tick() {
        if (localPlayer != null) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(localPlayer));
        server.tick();
    }
}
