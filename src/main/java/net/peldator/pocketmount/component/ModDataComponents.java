/*
 * Declares the item data component types that let a stack carry whistle and mount identities plus
 * cached mount details. All of them go through one deferred register in the pocketmount namespace,
 * and each supplier yields its type only after that register has been processed.
 */
package net.peldator.pocketmount.component;

import com.mojang.serialization.Codec;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    /**
     * Every component below is registered through this register.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "pocketmount");
    /**
     * Both UUID components are saved with the stack and also sent to clients.
     */
    public static final Supplier<DataComponentType<UUID>> WHISTLE_UUID = COMPONENTS.registerComponentType("whistle_uuid", b -> b.persistent(UUIDUtil.CODEC).networkSynchronized(UUIDUtil.STREAM_CODEC));
    public static final Supplier<DataComponentType<UUID>> MOUNT_UUID = COMPONENTS.registerComponentType("mount_uuid", b -> b.persistent(UUIDUtil.CODEC).networkSynchronized(UUIDUtil.STREAM_CODEC));
    /**
     * The dimension and position are saved but not network synchronized, so clients do not receive
     * them.
     */
    public static final Supplier<DataComponentType<ResourceKey<Level>>> MOUNT_DIMENSION = COMPONENTS.registerComponentType("mount_dimension", b -> b.persistent(ResourceKey.codec(Registries.DIMENSION)));

    /**
     * The cached name, maximum health and wounded flag are synchronized, so clients can read them
     * from the stack.
     */
    public static final Supplier<DataComponentType<String>> MOUNT_NAME = COMPONENTS.registerComponentType("mount_name", b -> b.persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));
    public static final Supplier<DataComponentType<Float>> MOUNT_MAX_HP = COMPONENTS.registerComponentType("mount_max_hp", b -> b.persistent(Codec.FLOAT).networkSynchronized(ByteBufCodecs.FLOAT));
    public static final Supplier<DataComponentType<BlockPos>> MOUNT_POSITION = COMPONENTS.registerComponentType("mount_position", b -> b.persistent(BlockPos.CODEC));

    public static final Supplier<DataComponentType<Boolean>> IS_WOUNDED = COMPONENTS.registerComponentType("is_wounded", b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));
}
