package net.peldator.pocketmount;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.peldator.pocketmount.data.MountBindingData;
import net.peldator.pocketmount.item.ModItems;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** Loads the mod once, as a client, then gives each test a new world with Steve in it. */
abstract class GameTestBase {
    @TempDir
    Path world;
    ServerPlayer steve;

    @BeforeAll
    static void loadMod() throws Exception {
        Path gameDir = Files.createTempDirectory("pocketmount");
        Files.createDirectories(gameDir.resolve("config"));
        // recovery_threshold is out of range, so it keeps its default.
        Files.writeString(gameDir.resolve("config/pocketmount-common.toml"), "hide_distance = 32\nrecovery_threshold = 5.0\n");
        Game.load(PocketMountMod.class, gameDir, Dist.CLIENT);
    }

    @BeforeEach
    void openWorld() throws Exception {
        Game.startServer(world);
        Game.MESSAGES.clear();
        steve = Game.join("Steve");
    }

    @AfterEach
    void resetConfig() {
        PocketMountConfig.AUTO_RIDE_ON_SUMMON.set(true);
        PocketMountConfig.WHISTLE_SOULBOUND.set(true);
        PocketMountConfig.ALLOW_CROSS_DIMENSION_SUMMON.set(true);
        PocketMountConfig.DIMENSION_FILTER_MODE.set(PocketMountConfig.DimensionFilterMode.ALL);
        PocketMountConfig.HUNGER_SLOW_PENALTY.set(0.0);
    }

    static LivingEntity spawnHorse(ServerLevel level, double x) {
        LivingEntity horse = EntityType.HORSE.create(level, EntitySpawnReason.COMMAND);
        horse.setPos(x, 0, 0);
        level.addFreshEntity(horse);
        return horse;
    }

    /** A whistle from the creative tab, put in the first free slot. */
    static ItemStack giveWhistle(ServerPlayer player) {
        ItemStack whistle = ModItems.MAIN_TAB.get().getDisplayItems().get(0);
        player.getInventory().add(whistle);
        return whistle;
    }

    /** Binds the horse to a new whistle, which stays in the main hand. */
    static ItemStack bind(ServerPlayer player, LivingEntity horse) {
        ItemStack whistle = giveWhistle(player);
        for (int slot = 0; slot < 9; slot++) if (player.getInventory().getItem(slot) == whistle) player.getInventory().selected = slot;
        player.interactOn(horse, InteractionHand.MAIN_HAND);
        return whistle;
    }

    static void use(ServerPlayer player) { player.useItem(InteractionHand.MAIN_HAND); }

    static void pressSummonKey() {
        KeyMapping.click(InputConstants.KEY_X);
        tick(1);
    }

    static void op(String command) {
        Game.server.getCommands().performPrefixedCommand(Game.server.createCommandSourceStack(), command);
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Game.tick();
    }

    static List<String> itemsOnGround(ServerPlayer player) {
        return player.level().getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().toString()).toList();
    }

    static MountBindingData bindings() { return MountBindingData.get(Game.server); }

    static String lastMessage() { return Game.MESSAGES.get(Game.MESSAGES.size() - 1); }
}
