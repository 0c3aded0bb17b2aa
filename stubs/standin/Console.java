// The start: loads the mod as a client, opens a world in run/ and acts as the client's player, one action a line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.peldator.pocketmount.PocketMountMod;

public final class Console {
    private static final String USAGE = "actions: join NAME | leave | give whistle|apple [N] | select SLOT | spawn horse [X Y Z]"
            + " | use | useon ENTITY | press | hurt ENTITY|NAME AMOUNT | respawn | tp overworld|the_nether|the_end X Y Z"
            + " | tick [N] | /COMMAND | look | config | restart | quit";
    private static final Path RUN = Path.of("run");

    public static void main(String[] args) throws Exception {
        ModContainer mod = Game.load(PocketMountMod.class, RUN, Dist.CLIENT);
        Game.startServer(RUN.resolve("world"));
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] a = line.trim().split("\\s+");
            try {
                if (line.startsWith("/")) {
                    // Commands run with the server's own source, not the player's, unlike a
                    // command typed in the game's chat.
                    Game.server.getCommands().performPrefixedCommand(Game.server.createCommandSourceStack(), line);
                } else if (a[0].equals("join")) {
                    Game.join(a[1]);
                } else if (a[0].equals("config")) {
                    mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null).lines.forEach(System.out::println);
                } else if (Game.clientPlayer == null) {
                    System.out.println("join a player first");
                } else {
                    act(Game.clientPlayer, a, mod);
                }
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                System.out.println(USAGE);
            }
            Game.MESSAGES.forEach(System.out::println);
            Game.MESSAGES.clear();
        }
        Game.server.stop();
    }

    private static void act(ServerPlayer player, String[] a, ModContainer mod) throws Exception {
        switch (a[0]) {
            case "leave" -> Game.leave(player);
            case "give" -> {
                int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
                var tab = Registry.of(Registries.CREATIVE_MODE_TAB).getValue(ResourceLocation.fromNamespaceAndPath(mod.getModId(), "main"));
                if (a[1].equals("apple")) player.getInventory().add(new ItemStack(Items.APPLE, count));
                else if (a[1].equals("whistle")) for (int i = 0; i < count; i++) player.getInventory().add(tab.getDisplayItems().get(0));
                else throw new IllegalArgumentException(a[1]);
            }
            case "select" -> player.getInventory().selected = Integer.parseInt(a[1]);
            case "spawn" -> {
                if (!a[1].equals("horse")) throw new IllegalArgumentException(a[1]);
                LivingEntity horse = EntityType.HORSE.create(player.level(), EntitySpawnReason.COMMAND);
                horse.setPos(a.length > 4 ? Double.parseDouble(a[2]) : player.getX(), a.length > 4 ? Double.parseDouble(a[3]) : player.getY(),
                        a.length > 4 ? Double.parseDouble(a[4]) : player.getZ());
                player.level().addFreshEntity(horse);
                System.out.println("spawned horse " + horse.getUUID());
            }
            case "use" -> player.useItem(InteractionHand.MAIN_HAND);
            case "useon" -> player.interactOn(find(a[1]), InteractionHand.MAIN_HAND);
            case "press" -> {
                // Always the X key, whatever the mod's mapping is bound to.
                KeyMapping.click(InputConstants.KEY_X);
                Game.tick();
            }
            case "hurt" -> ((LivingEntity) find(a[1])).hurt(Float.parseFloat(a[2]));
            case "respawn" -> player.respawn();
            case "tp" -> {
                ServerLevel level = Game.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", a[1])));
                if (level == null) throw new IllegalArgumentException(a[1]);
                player.teleportTo(level, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) Game.tick();
            }
            case "look" -> look(player);
            case "restart" -> {
                Game.server.stop();
                Game.startServer(RUN.resolve("world"));
                Game.join(player.getGameProfile().name());
            }
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    private static Entity find(String id) {
        for (ServerLevel level : Game.server.getAllLevels()) {
            for (Entity e : level.getAllEntities()) {
                if (e.getUUID().toString().startsWith(id) || e.getName().getString().equals(id)) return e;
            }
        }
        throw new IllegalArgumentException("no entity " + id);
    }

    private static void look(ServerPlayer player) {
        for (ServerLevel level : Game.server.getAllLevels()) {
            System.out.println(level.dimension().location() + ":");
            for (Entity e : level.getAllEntities()) {
                System.out.println("  " + e.getType().id() + " " + e.getName().getString() + " " + e.getUUID() + " at " + e.blockPosition()
                        + (e instanceof LivingEntity living ? " health " + living.getHealth() : "")
                        + (e instanceof ItemEntity item ? " " + item.getItem() : "")
                        + (e.getPassengers().isEmpty() ? "" : " ridden by " + e.getPassengers().get(0).getName().getString()));
            }
        }
        var components = Registry.of(Registries.DATA_COMPONENT_TYPE);
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.isEmpty()) continue;
            System.out.println("slot " + slot + ": " + stack);
            stack.getComponents().forEach((type, value) -> {
                if (components.getKey(type) != null) System.out.println("  " + components.getKey(type).path() + " = " + value);
            });
        }
    }
}
