package net.peldator.pocketmount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.peldator.pocketmount.PocketMountConfig.DimensionFilterMode;
import net.peldator.pocketmount.attachment.ModAttachments;
import net.peldator.pocketmount.attachment.MountAttachment;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The rules, branches and error paths that the jobs rest on. */
class MountRulesTest extends GameTestBase {

    @Test
    void aWhistleRefusesATakenMountAndAnotherMount() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        bind(Game.join("Alex"), horse);
        assertEquals("[Alex] This mount is already bound to a whistle.", lastMessage());
        steve.interactOn(spawnHorse(steve.level(), 6), InteractionHand.MAIN_HAND);
        assertEquals("[Steve] This whistle is bound to another mount.", lastMessage());
    }

    @Test
    void theSummonKeyNeedsABoundWhistleInTheHotbar() {
        pressSummonKey();
        assertEquals("[Steve] You need a Mount Whistle in your hotbar.", lastMessage());
        giveWhistle(steve);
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
        assertSame(horse, nether.getEntity(horse.getUUID()));

        horse.discard();
        use(steve);
        assertEquals("[Steve] Your mount could not be found.", lastMessage());
    }

    @Test
    void autoRideWaitsForTheSpawnMomentAndCanBeTurnedOff() {
        bind(steve, spawnHorse(steve.level(), 5));
        use(steve);
        tick(9);
        assertNull(steve.getVehicle());
        tick(1);
        assertTrue(steve.getVehicle() instanceof LivingEntity);

        PocketMountConfig.AUTO_RIDE_ON_SUMMON.set(false);
        use(steve);
        use(steve);
        tick(20);
        assertNull(steve.getVehicle());
    }

    @Test
    void dimensionListEntriesMatchTheIdsTheyParseTo() {
        PocketMountConfig.DIMENSION_LIST.set(List.of("the_end"));
        assertTrue(PocketMountConfig.isDimensionAllowed(Level.END));
        PocketMountConfig.DIMENSION_FILTER_MODE.set(DimensionFilterMode.BLACKLIST);
        assertFalse(PocketMountConfig.isDimensionAllowed(Level.END));
        assertTrue(PocketMountConfig.isDimensionAllowed(Level.OVERWORLD));
        PocketMountConfig.DIMENSION_FILTER_MODE.set(DimensionFilterMode.WHITELIST);
        assertTrue(PocketMountConfig.isDimensionAllowed(Level.END));
        assertFalse(PocketMountConfig.isDimensionAllowed(Level.NETHER));
        PocketMountConfig.DIMENSION_LIST.set(List.of());
        assertFalse(PocketMountConfig.isDimensionAllowed(Level.END));
    }

    @Test
    void speedHasNoModifierBetweenTheThresholdsAndAPenaltyWhenHungry() {
        LivingEntity horse = spawnHorse(steve.level(), 5);
        bind(steve, horse);
        PocketMountConfig.HUNGER_SLOW_PENALTY.set(0.2);
        MountAttachment attachment = horse.getData(ModAttachments.MOUNT_DATA.get());
        attachment.decayHunger(0.5f);
        tick(20);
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
        assertEquals(health, wounded.getHealth());
        assertFalse(wounded.isRemoved());
    }

    @Test
    void withoutSoulboundTheWhistleDropsOnDeath() {
        PocketMountConfig.WHISTLE_SOULBOUND.set(false);
        giveWhistle(steve);
        steve.hurt(100);
        steve.respawn();
        assertEquals(List.of("1 pocketmount:mount_whistle"), itemsOnGround(steve));
        assertTrue(steve.getInventory().getItem(0).isEmpty());
    }

    @Test
    void theCommandRefusesNonOperatorsAndUnknownMounts() {
        Game.server.getCommands().performPrefixedCommand(steve.createCommandSourceStack(), "/pocketmount info Steve");
        assertEquals("Unknown or incomplete command: pocketmount info Steve", lastMessage());
        op("/pocketmount unbind " + new UUID(0, 0));
        assertEquals("No binding found for mount 00000000-0000-0000-0000-000000000000", lastMessage());
    }
}
