package net.peldator.pocketmount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.peldator.pocketmount.attachment.ModAttachments;
import net.peldator.pocketmount.component.ModDataComponents;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Game;

/** One test a job, through the host and the mod as PocketMountMod joins them. */
class MountJobsTest extends GameTestBase {

    @Test
    void loadingRegistersTheModsParts() {
        assertSame(ModItems.MOUNT_WHISTLE.get(), Registry.of(Registries.ITEM).getValue(ResourceLocation.parse("pocketmount:mount_whistle")));
        assertEquals("Pocket Mount", ModItems.MAIN_TAB.get().getDisplayName().getString());
        assertSame(ModDataComponents.MOUNT_UUID.get(),
                Registry.of(Registries.DATA_COMPONENT_TYPE).getValue(ResourceLocation.parse("pocketmount:mount_uuid")));
        assertSame(ModAttachments.MOUNT_DATA.get(), NeoForgeRegistries.ATTACHMENT_TYPES.getValue(ResourceLocation.parse("pocketmount:mount_data")));
        assertTrue(PayloadRegistrar.SERVER_HANDLERS.containsKey(SummonMountPacket.TYPE));
        assertTrue(KeyMapping.REGISTERED.contains(ModKeybinds.SUMMON_MOUNT));
        op("/pocketmount info Steve");
        assertEquals("Steve has 0 mount(s) bound:", lastMessage());
        var screen = Game.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(Game.container, null);
        assertTrue(screen.lines.containsAll(List.of("hide_distance = 32.0", "recovery_threshold = 0.2")), screen.lines.toString());
    }

    @Test
    void aWhistleBindsAFreeMount() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        ItemStack whistle = bind(steve, horse);

        assertEquals("[Steve] Horse is now bound to this whistle.", lastMessage());
        assertEquals(horse.getUUID(), whistle.get(ModDataComponents.MOUNT_UUID.get()));
        assertEquals(30f, whistle.get(ModDataComponents.MOUNT_MAX_HP.get()));
        assertEquals(steve.getUUID(), bindings().getOwner(horse.getUUID()));
        assertEquals(whistle.get(ModDataComponents.WHISTLE_UUID.get()), bindings().getWhistle(horse.getUUID()));
        assertNull(steve.getVehicle(), "a whistle click does not mount the horse");
    }

    @Test
    void theSummonKeyBringsTheMountAndSeatsThePlayer() {
        UUID horse = spawnHorse(steve.level(), 20).getUUID();
        ItemStack whistle = bind(steve, (LivingEntity) steve.level().getEntity(horse));
        steve.setPos(3, 0, 0);

        pressSummonKey();
        assertEquals(new BlockPos(3, 0, 0), steve.level().getEntity(horse).blockPosition());
        assertEquals(new BlockPos(3, 0, 0), whistle.get(ModDataComponents.MOUNT_POSITION.get()));
        tick(10);
        assertEquals(horse, steve.getVehicle().getUUID());
    }

    @Test
    void summoningWhileRidingOrClickingTheOwnMountPutsItAway() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        steve.startRiding(horse);
        use(steve);
        assertEquals("[Steve] Horse returned to the whistle.", lastMessage());
        assertNull(steve.getVehicle());
        assertTrue(bindings().isStored(horse.getUUID()));

        use(steve);
        Entity summoned = steve.level().getEntity(horse.getUUID());
        steve.interactOn(summoned, InteractionHand.MAIN_HAND);
        assertEquals("[Steve] Horse returned to the whistle.", lastMessage());
        tick(1);
        assertTrue(summoned.isRemoved());
        assertTrue(bindings().isStored(horse.getUUID()));
    }

    @Test
    void aMountInAnotherDimensionComesAlongUnlessThisDimensionIsBlocked() {
        ServerLevel nether = Game.server.getLevel(Level.NETHER);
        LivingEntity horse = spawnHorse(nether, 5);
        bind(steve, horse);
        use(steve);
        assertNull(nether.getEntity(horse.getUUID()));
        assertNotNull(steve.level().getEntity(horse.getUUID()));

        PocketMountConfig.DIMENSION_FILTER_MODE.set(PocketMountConfig.DimensionFilterMode.BLACKLIST);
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
        assertTrue(bindings().isStored(id) && bindings().isWounded(id) && whistle.get(ModDataComponents.IS_WOUNDED.get()));

        use(steve);
        assertEquals("[Steve] Horse is wounded. Feed it to help it recover.", lastMessage());
        tick(10);
        assertNull(steve.getVehicle());

        LivingEntity summoned = (LivingEntity) steve.level().getEntity(id);
        steve.getInventory().setItem(1, new ItemStack(Items.APPLE, 3));
        steve.getInventory().selected = 1;
        // Each apple gives 4 of the 6 (0.2 of 30) needed.
        steve.interactOn(summoned, InteractionHand.MAIN_HAND);
        assertTrue(bindings().isWounded(id));
        steve.interactOn(summoned, InteractionHand.MAIN_HAND);
        assertEquals("[Steve] Horse has recovered.", lastMessage());
        assertFalse(bindings().isWounded(id) || whistle.get(ModDataComponents.IS_WOUNDED.get())
                || summoned.getData(ModAttachments.MOUNT_DATA.get()).isWounded());
        assertEquals(1, steve.getInventory().getItem(1).getCount());
    }

    @Test
    void whistlesStayWithThePlayerOverDeath() {
        giveWhistle(steve);
        steve.getInventory().add(new ItemStack(Items.APPLE, 2));
        steve.hurt(100);
        assertEquals(List.of("2 minecraft:apple"), itemsOnGround(steve));
        steve.respawn();
        assertTrue(steve.getInventory().getItem(0).is(ModItems.MOUNT_WHISTLE.get()));
    }

    @Test
    void leavingADimensionStoresTheMountAndLoginResyncsItsWound() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        steve.teleportTo(Game.server.getLevel(Level.NETHER), 0, 0, 0);
        assertTrue(horse.isRemoved() && bindings().isStored(horse.getUUID()));

        use(steve);
        Game.leave(steve);
        // The owner is offline, so only the bindings hear of the wound.
        ((LivingEntity) Game.server.getLevel(Level.NETHER).getEntity(horse.getUUID())).hurt(100);
        ServerPlayer back = Game.join("Steve");
        assertTrue(back.getInventory().getItem(0).get(ModDataComponents.IS_WOUNDED.get()));
    }

    @Test
    void theAdminCommandListsAndRemovesBindings() {
        LivingEntity first = spawnHorse(steve.level(), 5);
        bind(steve, first);
        bind(steve, spawnHorse(steve.level(), 6));
        op("/pocketmount info Steve");
        assertEquals("Steve has 2 mount(s) bound:", Game.MESSAGES.get(Game.MESSAGES.size() - 3));
        assertTrue(lastMessage().endsWith(" [in world]"));

        op("/pocketmount unbind " + first.getUUID());
        assertEquals("Unbound mount " + first.getUUID(), lastMessage());
        steve.getInventory().selected = 0;
        use(steve);
        assertEquals("[Steve] This whistle is not bound to a mount.", lastMessage());
        op("/pocketmount unbindAll Steve");
        assertEquals("Unbound 1 mount(s)", lastMessage());
    }

    @Test
    void bindingsStoredMountsAndWhistlesSurviveARestart() throws Exception {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        LivingEntity free = spawnHorse(steve.level(), 8);
        ItemStack whistle = bind(steve, horse);
        steve.startRiding(horse);
        use(steve);

        Game.server.stop();
        Game.startServer(world);
        ServerPlayer back = Game.join("Steve");
        assertEquals(whistle.get(ModDataComponents.WHISTLE_UUID.get()), back.getInventory().getItem(0).get(ModDataComponents.WHISTLE_UUID.get()));
        assertEquals(back.getUUID(), bindings().getOwner(horse.getUUID()));
        assertNotNull(back.level().getEntity(free.getUUID()));
        use(back);
        assertNotNull(back.level().getEntity(horse.getUUID()));
    }
}
