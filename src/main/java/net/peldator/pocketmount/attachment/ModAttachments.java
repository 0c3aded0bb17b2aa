/*
 * Declares the data-attachment types the mod stores on game objects: per-mount state backed by
 * MountAttachment's codec, and a list of whistle stacks kept for a player between death and
 * respawn. Both types are created lazily through one deferred register, which the mod constructor
 * adds to the mod event bus.
 */
package net.peldator.pocketmount.attachment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.peldator.pocketmount.PocketMountMod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, PocketMountMod.MODID);

    /**
     * Serialized with MountAttachment.CODEC so hunger and wound state persist; a holder without
     * saved data starts from the no-argument constructor, with full hunger and not wounded.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<MountAttachment>> MOUNT_DATA =
            ATTACHMENT_TYPES.register("mount_data", () ->
                    AttachmentType.builder(MountAttachment::new)
                            .serialize(MountAttachment.CODEC)
                            .build()
            );

    /**
     * Whistles kept from a death until respawn. Saved with the player, so they outlast a server
     * stop, and carried over to the respawned player.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<List<ItemStack>>> SOULBOND_STASH =
            ATTACHMENT_TYPES.register("soulbond_stash", () ->
                    AttachmentType.<List<ItemStack>>builder(ArrayList::new)
                            .serialize(ItemStack.CODEC.listOf().fieldOf("whistles"))
                            .copyOnDeath()
                            .build()
            );
}
