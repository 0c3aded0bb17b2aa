/*
 * Runs the mod through the Game harness the way a player would, by clicking entities, using the
 * held item, pressing the summon key, running commands and advancing ticks. It then checks the
 * chat lines, whistle components, bindings, attachments and entities that result. The mod is
 * loaded once for the class; each test gets a server on its own empty world with Steve joined, and
 * any config option a test changes is put back afterwards. The helpers at the end build the shared
 * steps that most tests use: spawning a horse, handing out and binding a whistle, ticking, and
 * reading the latest message.
 */
package net.peldator.pocketmount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.blaze3d.platform.InputConstants;

import net.peldator.pocketmount.PocketMountConfig.DimensionFilterMode;
import net.peldator.pocketmount.attachment.ModAttachments;
import net.peldator.pocketmount.attachment.MountAttachment;
import net.peldator.pocketmount.component.ModDataComponents;
import net.peldator.pocketmount.data.MountBindingData;
import net.peldator.pocketmount.item.ModItems;
import net.peldator.pocketmount.keybind.ModKeybinds;
import net.peldator.pocketmount.network.SummonMountPacket;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/**
 * Loads the mod once, as a client, and gives each test a new world with Steve in it: first one
 * test a feature, through the host and the mod as PocketMountMod joins them, then the rules,
 * branches and error paths those features rest on.
 */
class PocketMountTest {
    /**
     * JUnit gives every test method its own new directory here, so each test starts from an empty
     * save; the restart tests stop and reopen the same directory within one test.
     */
    @TempDir
    Path world;
    ServerPlayer steve;

    @BeforeAll
    static void loadMod() throws Exception {
        Path gameDir = Files.createTempDirectory("pocketmount");
        Files.createDirectories(gameDir.resolve("config"));
        // recovery_threshold is out of range, so it keeps its default.
        Files.writeString(gameDir.resolve("config/pocketmount-common.toml"), "hide_distance = 32\nrecovery_threshold = 5.0\n");
        // Loading happens once for the class, so registries and config values are shared by all
        // tests. That is why the reset after each test matters.
        Game.load(PocketMountMod.class, gameDir, Dist.CLIENT);
    }

    @BeforeEach
    void openWorld() throws Exception {
        Game.startServer(world);
        // Cleared before Steve joins so that lastMessage and the index arithmetic in the command
        // test only see this test's output.
        Game.MESSAGES.clear();
        steve = Game.join("Steve");
    }

    /**
     * Only the options some test sets are restored here. A test that changes one of them must not
     * rely on another test having reset it first.
     */
    @AfterEach
    void resetConfig() {
        PocketMountConfig.AUTO_RIDE_ON_SUMMON.set(true);
        PocketMountConfig.WHISTLE_SOULBOUND.set(true);
        PocketMountConfig.ALLOW_CROSS_DIMENSION_SUMMON.set(true);
        PocketMountConfig.DIMENSION_FILTER_MODE.set(DimensionFilterMode.ALL);
        PocketMountConfig.HUNGER_SLOW_PENALTY.set(0.0);
    }

    // The features

    @Test
    void loadingRegistersTheModsParts() {
        assertSame(ModItems.MOUNT_WHISTLE.get(), Registry.of(Registries.ITEM).getValue(ResourceLocation.parse("pocketmount:mount_whistle")));
        assertEquals("Pocket Mount", ModItems.MAIN_TAB.get().getDisplayName().getString());
        assertSame(ModDataComponents.MOUNT_UUID.get(),
                Registry.of(Registries.DATA_COMPONENT_TYPE).getValue(ResourceLocation.parse("pocketmount:mount_uuid")));
        assertSame(ModAttachments.MOUNT_DATA.get(), NeoForgeRegistries.ATTACHMENT_TYPES.getValue(ResourceLocation.parse("pocketmount:mount_data")));
        assertTrue(PayloadRegistrar.SERVER_HANDLERS.containsKey(SummonMountPacket.TYPE));
        assertTrue(KeyMapping.REGISTERED.contains(ModKeybinds.SUMMON_MOUNT));
        // With no bindings, the info command prints only its header line.
        op("/pocketmount info Steve");
        assertEquals("Steve has 0 mount(s) bound:", lastMessage());
        var screen = Game.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(Game.container, null);
        // hide_distance reads back as the 32 written in loadMod, printed as a double.
        assertTrue(screen.lines.containsAll(List.of("hide_distance = 32.0", "recovery_threshold = 0.2")), screen.lines.toString());
    }

    @Test
    void aWhistleBindsAFreeMount() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        ItemStack whistle = bind(steve, horse);

        assertEquals("[Steve] Horse is now bound to this whistle.", lastMessage());
        assertEquals(horse.getUUID(), whistle.get(ModDataComponents.MOUNT_UUID.get()));
        // The maximum health is copied from the horse by getMaxHealth at bind time; this horse's
        // is 30.
        assertEquals(30f, whistle.get(ModDataComponents.MOUNT_MAX_HP.get()));
        assertEquals(steve.getUUID(), bindings().getOwner(horse.getUUID()));
        assertEquals(whistle.get(ModDataComponents.WHISTLE_UUID.get()), bindings().getWhistle(horse.getUUID()));
        assertNull(steve.getVehicle(), "a whistle click does not mount the horse");
    }

    @Test
    void theSummonKeyBringsTheMountAndSeatsThePlayer() {
        UUID horse = spawnHorse(steve.level(), 20).getUUID();
        // The horse is fetched by UUID because only its id is kept; the whistle needs the entity
        // itself for the click.
        ItemStack whistle = bind(steve, (LivingEntity) steve.level().getEntity(horse));
        steve.setPos(3, 0, 0);

        pressSummonKey();
        // The horse is looked up again by UUID because summoning stores the old entity and
        // restores one with the same UUID at the player's block. The one tick inside
        // pressSummonKey is enough for that.
        assertEquals(new BlockPos(3, 0, 0), steve.level().getEntity(horse).blockPosition());
        assertEquals(new BlockPos(3, 0, 0), whistle.get(ModDataComponents.MOUNT_POSITION.get()));
        // Ten ticks cover AUTO_RIDE_DELAY in MountWhistleItem before the player is seated.
        tick(10);
        assertEquals(horse, steve.getVehicle().getUUID());
    }

    @Test
    void summoningWhileRidingOrClickingTheOwnMountPutsItAway() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        steve.startRiding(horse);
        // Steve is riding the bound horse, so summonOrDismount takes its store branch instead of
        // summoning.
        use(steve);
        assertEquals("[Steve] Horse returned to the whistle.", lastMessage());
        assertNull(steve.getVehicle());
        assertTrue(bindings().isStored(horse.getUUID()));

        // This second use brings the horse back from storage, and with auto-ride on it also queues
        // a seat for ten ticks later.
        use(steve);
        Entity summoned = steve.level().getEntity(horse.getUUID());
        steve.interactOn(summoned, InteractionHand.MAIN_HAND);
        assertEquals("[Steve] Horse returned to the whistle.", lastMessage());
        // A store from a click is deferred to the next tick, so the entity only counts as removed
        // after one tick. The auto-ride queued earlier then finds it removed and does nothing.
        tick(1);
        assertTrue(summoned.isRemoved());
        assertTrue(bindings().isStored(horse.getUUID()));
    }

    @Test
    void aMountInAnotherDimensionComesAlongUnlessThisDimensionIsBlocked() {
        ServerLevel nether = Game.server.getLevel(Level.NETHER);
        LivingEntity horse = spawnHorse(nether, 5);
        bind(steve, horse);
        // Cross-dimension summoning is on by default, so the nether horse is stored and restored
        // next to Steve in the overworld.
        use(steve);
        assertNull(nether.getEntity(horse.getUUID()));
        assertNotNull(steve.level().getEntity(horse.getUUID()));

        // Only the End is on the blacklist, so summoning is refused there while other dimensions
        // stay allowed.
        PocketMountConfig.DIMENSION_FILTER_MODE.set(DimensionFilterMode.BLACKLIST);
        PocketMountConfig.DIMENSION_LIST.set(List.of("minecraft:the_end"));
        steve.teleportTo(Game.server.getLevel(Level.END), 0, 0, 0);
        use(steve);
        assertEquals("[Steve] Mounts cannot be summoned in this dimension.", lastMessage());
    }

    @Test
    void thePeriodicScanTracksFeedsSpeedsAndHidesTheMount() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        ItemStack whistle = bind(steve, horse);
        horse.setPos(7, 0, 0);
        tick(20);
        assertEquals(new BlockPos(7, 0, 0), whistle.get(ModDataComponents.MOUNT_POSITION.get()));
        assertEquals(0.9995f, horse.getData(ModAttachments.MOUNT_DATA.get()).getHunger(), 1e-6);
        assertEquals(0.225 * 1.15, horse.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);

        // hide_distance is 32 in the loaded config file.
        steve.teleportTo(steve.level(), 40, 0, 0);
        // At x = 40 Steve is 33 blocks from the horse at x = 7, which is past the distance of 32,
        // so the next scan stores the horse.
        tick(20);
        assertTrue(horse.isRemoved());
        assertTrue(bindings().isStored(horse.getUUID()));
    }

    @Test
    void aLethalHitWoundsAndStoresTheMountUntilFeedingHealsIt() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        UUID id = horse.getUUID();
        ItemStack whistle = bind(steve, horse);
        horse.hurt(100);
        assertEquals("[Steve] Horse was badly hurt and retreated into the whistle.", lastMessage());
        // A lethal hit sets the wound in all three places: the bindings, the stored flag and the
        // whistle component.
        assertTrue(bindings().isStored(id) && bindings().isWounded(id) && whistle.get(ModDataComponents.IS_WOUNDED.get()));

        use(steve);
        assertEquals("[Steve] Horse is wounded. Feed it to help it recover.", lastMessage());
        // Waiting the full auto-ride delay shows that no ride was queued, because the wounded
        // branch returns first.
        tick(10);
        assertNull(steve.getVehicle());

        LivingEntity summoned = (LivingEntity) steve.level().getEntity(id);
        steve.getInventory().setItem(1, new ItemStack(Items.APPLE, 3));
        // Selecting the apple slot makes the apples the main-hand stack, so the clicks below take
        // the feeding path instead of the whistle path.
        steve.getInventory().selected = 1;
        // Each apple gives 4 of the 6 (0.2 of 30) needed.
        steve.interactOn(summoned, InteractionHand.MAIN_HAND);
        assertTrue(bindings().isWounded(id));
        // The second apple brings recovery to 8, which reaches the 6 needed, so the attachment,
        // the bindings and the whistle are all cleared.
        steve.interactOn(summoned, InteractionHand.MAIN_HAND);
        assertEquals("[Steve] Horse has recovered.", lastMessage());
        assertFalse(bindings().isWounded(id) || whistle.get(ModDataComponents.IS_WOUNDED.get())
                || summoned.getData(ModAttachments.MOUNT_DATA.get()).isWounded());
        // Each feeding click takes one apple from the stack, so two clicks leave one of the three.
        assertEquals(1, steve.getInventory().getItem(1).getCount());
    }

    @Test
    void whistlesStayWithThePlayerOverDeath() throws Exception {
        giveWhistle(steve);
        steve.getInventory().add(new ItemStack(Items.APPLE, 2));
        steve.hurt(100);
        // Only the apples drop, because a soulbound whistle is kept through death.
        assertEquals(List.of("2 minecraft:apple"), itemsOnGround(steve));
        // The server stops before the respawn, so the kept whistle must be in the save.
        Game.server.stop();
        assertTrue(Files.readString(world.resolve("world.json")).contains("pocketmount:mount_whistle"));
        Game.startServer(world);
        ServerPlayer back = Game.join("Steve");
        back.respawn();
        assertTrue(back.getInventory().getItem(0).is(ModItems.MOUNT_WHISTLE.get()));
    }

    @Test
    void leavingADimensionStoresTheMountAndLoginResyncsItsWound() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        steve.teleportTo(Game.server.getLevel(Level.NETHER), 0, 0, 0);
        // Teleporting the owner out of the horse's dimension stores the horse straight away, with
        // no ticks needed.
        assertTrue(horse.isRemoved() && bindings().isStored(horse.getUUID()));

        // Steve is now in the nether, so the horse is summoned there and stays there after he logs
        // out.
        use(steve);
        Game.leave(steve);
        // The owner is offline, so only the bindings hear of the wound.
        ((LivingEntity) Game.server.getLevel(Level.NETHER).getEntity(horse.getUUID())).hurt(100);
        ServerPlayer back = Game.join("Steve");
        // The rejoined player's whistle shows the wound, so logging in copies the flag from the
        // bindings onto the whistle in slot 0.
        assertTrue(back.getInventory().getItem(0).get(ModDataComponents.IS_WOUNDED.get()));
    }

    @Test
    void theAdminCommandListsAndRemovesBindings() {
        LivingEntity first = spawnHorse(steve.level(), 5);
        bind(steve, first);
        bind(steve, spawnHorse(steve.level(), 6));
        op("/pocketmount info Steve");
        // The header is followed by one line per bound mount, so with two mounts it is third from
        // the end.
        assertEquals("Steve has 2 mount(s) bound:", Game.MESSAGES.get(Game.MESSAGES.size() - 3));
        // Neither horse has been stored, so each listed line ends with " [in world]".
        assertTrue(lastMessage().endsWith(" [in world]"));

        op("/pocketmount unbind " + first.getUUID());
        assertEquals("Unbound mount " + first.getUUID(), lastMessage());
        // The first whistle went into slot 0, while the second bind left slot 1 selected.
        steve.getInventory().selected = 0;
        // The whistle still carries its components, but the binding no longer names its
        // WHISTLE_UUID, so summoning treats it as unbound.
        use(steve);
        assertEquals("[Steve] This whistle is not bound to a mount.", lastMessage());
        op("/pocketmount unbindAll Steve");
        // After the single unbind, only the second horse is left for unbindAll to remove.
        assertEquals("Unbound 1 mount(s)", lastMessage());
    }

    @Test
    void bindingsStoredMountsAndWhistlesSurviveARestart() throws Exception {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        // This horse is never bound. It checks that ordinary world entities come back after the
        // restart alongside stored mounts.
        LivingEntity free = spawnHorse(steve.level(), 8);
        ItemStack whistle = bind(steve, horse);
        steve.startRiding(horse);
        use(steve);

        Game.server.stop();
        Game.startServer(world);
        ServerPlayer back = Game.join("Steve");
        // The whistle's own id survives in the save, and it is what summoning compares against the
        // binding.
        assertEquals(whistle.get(ModDataComponents.WHISTLE_UUID.get()), back.getInventory().getItem(0).get(ModDataComponents.WHISTLE_UUID.get()));
        assertEquals(back.getUUID(), bindings().getOwner(horse.getUUID()));
        assertNotNull(back.level().getEntity(free.getUUID()));
        use(back);
        assertNotNull(back.level().getEntity(horse.getUUID()));
    }

    // The rules they rest on

    @Test
    void aWhistleRefusesATakenMountAndAnotherMount() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        // Alex gets a new, unbound whistle, and clicking a mount that is already bound is refused
        // before any binding happens.
        bind(Game.join("Alex"), horse);
        assertEquals("[Alex] This mount is already bound to a whistle.", lastMessage());
        // Steve's main hand still holds the whistle bound to the first horse, so clicking a
        // different horse is refused.
        steve.interactOn(spawnHorse(steve.level(), 6), InteractionHand.MAIN_HAND);
        assertEquals("[Steve] This whistle is bound to another mount.", lastMessage());
    }

    @Test
    void theSummonKeyNeedsABoundWhistleInTheHotbar() {
        pressSummonKey();
        assertEquals("[Steve] You need a Mount Whistle in your hotbar.", lastMessage());
        giveWhistle(steve);
        // The whistle from the creative tab has no mount id, so the key finds it in the hotbar but
        // reports it unbound.
        pressSummonKey();
        assertEquals("[Steve] This whistle is not bound to a mount.", lastMessage());
    }

    @Test
    void summoningRefusesAnotherDimensionWhenThatIsOffAndAMountThatIsGone() {
        ServerLevel nether = Game.server.getLevel(Level.NETHER);
        LivingEntity horse = spawnHorse(nether, 5);
        bind(steve, horse);
        PocketMountConfig.ALLOW_CROSS_DIMENSION_SUMMON.set(false);
        use(steve);
        assertEquals("[Steve] Your mount is in another dimension. Store it there first.", lastMessage());
        // Refusing happens before anything is stored, so the very same entity object is still in
        // the nether.
        assertSame(horse, nether.getEntity(horse.getUUID()));

        horse.discard();
        // Discarding removes the horse without storing it, so it is neither in a world nor in
        // storage and restore returns null.
        use(steve);
        assertEquals("[Steve] Your mount could not be found.", lastMessage());
    }

    @Test
    void autoRideWaitsForTheSpawnMomentAndCanBeTurnedOff() {
        bind(steve, spawnHorse(steve.level(), 5));
        use(steve);
        // The use() call runs the summon at once, with no tick spent, so the ride lands exactly on
        // the tenth tick.
        tick(9);
        assertNull(steve.getVehicle());
        tick(1);
        assertTrue(steve.getVehicle() instanceof LivingEntity);

        PocketMountConfig.AUTO_RIDE_ON_SUMMON.set(false);
        // Steve is riding at this point, so this use stores the horse; the next one brings it back
        // without seating him.
        use(steve);
        use(steve);
        tick(20);
        assertNull(steve.getVehicle());
    }

    @Test
    void dimensionListEntriesMatchTheIdsTheyParseTo() {
        // "the_end" has no namespace, so it parses to minecraft:the_end and matches Level.END.
        PocketMountConfig.DIMENSION_LIST.set(List.of("the_end"));
        // In the default ALL mode the End is allowed even though it is on the list.
        assertTrue(PocketMountConfig.isDimensionAllowed(Level.END));
        PocketMountConfig.DIMENSION_FILTER_MODE.set(DimensionFilterMode.BLACKLIST);
        assertFalse(PocketMountConfig.isDimensionAllowed(Level.END));
        assertTrue(PocketMountConfig.isDimensionAllowed(Level.OVERWORLD));
        PocketMountConfig.DIMENSION_FILTER_MODE.set(DimensionFilterMode.WHITELIST);
        assertTrue(PocketMountConfig.isDimensionAllowed(Level.END));
        assertFalse(PocketMountConfig.isDimensionAllowed(Level.NETHER));
        PocketMountConfig.DIMENSION_LIST.set(List.of());
        // An empty whitelist allows no dimension at all.
        assertFalse(PocketMountConfig.isDimensionAllowed(Level.END));
    }

    @Test
    void speedHasNoModifierBetweenTheThresholdsAndAPenaltyWhenHungry() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        PocketMountConfig.HUNGER_SLOW_PENALTY.set(0.2);
        // The test changes this attachment object in place and relies on the next scan reading the
        // lowered hunger from that same object.
        MountAttachment attachment = horse.getData(ModAttachments.MOUNT_DATA.get());
        attachment.decayHunger(0.5f);
        tick(20);
        // After a 0.5 drop, hunger sits between the two thresholds, so the base speed of 0.225 is
        // left unchanged.
        assertEquals(0.225, horse.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        // About 0.1 hunger: -0.2 x (0.25 - 0.1) / 0.25, rounded to -0.12.
        attachment.decayHunger(0.4f);
        tick(20);
        assertEquals(0.225 * 0.88, horse.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
    }

    @Test
    void aSecondLethalHitOnAWoundedMountDealsNothing() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        horse.hurt(100);
        use(steve);
        LivingEntity wounded = (LivingEntity) steve.level().getEntity(horse.getUUID());
        float health = wounded.getHealth();
        wounded.hurt(100);
        // The wounded mount keeps its exact health and stays in the world, so a second lethal hit
        // neither hurts nor stores it again.
        assertEquals(health, wounded.getHealth());
        assertFalse(wounded.isRemoved());
    }

    @Test
    void withoutSoulboundTheWhistleDropsOnDeath() {
        PocketMountConfig.WHISTLE_SOULBOUND.set(false);
        giveWhistle(steve);
        steve.hurt(100);
        steve.respawn();
        // With soulbound off, the whistle is dropped at death like any other item.
        assertEquals(List.of("1 pocketmount:mount_whistle"), itemsOnGround(steve));
        assertTrue(steve.getInventory().getItem(0).isEmpty());
    }

    @Test
    void theCommandRefusesNonOperatorsAndUnknownMounts() {
        Game.server.getCommands().performPrefixedCommand(steve.createCommandSourceStack(), "/pocketmount info Steve");
        // The operator requirement hides the pocketmount node from a non-operator, so the command
        // reads as unknown instead of as denied.
        assertEquals("Unknown or incomplete command: pocketmount info Steve", lastMessage());
        op("/pocketmount unbind " + new UUID(0, 0));
        // A UUID with no binding gives an error message rather than an exception.
        assertEquals("No binding found for mount 00000000-0000-0000-0000-000000000000", lastMessage());
    }

    // Helpers

    static LivingEntity spawnHorse(ServerLevel level, double x) {
        LivingEntity horse = EntityType.HORSE.create(level, EntitySpawnReason.COMMAND);
        horse.setPos(x, 0, 0);
        // A horse created this way is not in the level until it is added here.
        level.addFreshEntity(horse);
        return horse;
    }

    /** A whistle from the creative tab, put in the first free slot. */
    static ItemStack giveWhistle(ServerPlayer player) {
        // The first display item of the mod's tab is a whistle with no mount bound to it.
        ItemStack whistle = ModItems.MAIN_TAB.get().getDisplayItems().get(0);
        player.getInventory().add(whistle);
        return whistle;
    }

    /** Binds the horse to a new whistle, which stays in the main hand. */
    static ItemStack bind(ServerPlayer player, LivingEntity horse) {
        ItemStack whistle = giveWhistle(player);
        // The slot is found by identity, so only a slot holding the very stack that was added gets
        // selected. If the whistle lands outside the hotbar, the selection stays as it was.
        for (int slot = 0; slot < 9; slot++) if (player.getInventory().getItem(slot) == whistle) player.getInventory().selected = slot;
        // The click goes through the player, so the entity-interact event in MountInteractEvents
        // handles it as it would in game.
        player.interactOn(horse, InteractionHand.MAIN_HAND);
        return whistle;
    }

    static void use(ServerPlayer player) { player.useItem(InteractionHand.MAIN_HAND); }

    static void pressSummonKey() {
        // KEY_X is the key that the summon mapping is checked against; the tick after it lets the
        // game act on the press.
        KeyMapping.click(InputConstants.KEY_X);
        tick(1);
    }

    static void op(String command) {
        // The server's own command source passes the operator requirement that a player's source
        // fails in the command test.
        Game.server.getCommands().performPrefixedCommand(Game.server.createCommandSourceStack(), command);
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Game.tick();
    }

    static List<String> itemsOnGround(ServerPlayer player) {
        // ItemStack's toString gives "count id", which is the form the expected lists compare
        // against.
        return player.level().getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().toString()).toList();
    }

    static MountBindingData bindings() { return MountBindingData.get(Game.server); }

    /**
     * With no messages yet, this throws instead of returning null.
     */
    static String lastMessage() { return Game.MESSAGES.get(Game.MESSAGES.size() - 1); }
}
