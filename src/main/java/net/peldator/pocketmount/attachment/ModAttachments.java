package net.peldator.pocketmount.attachment;

import net.peldator.pocketmount.PocketMountMod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, PocketMountMod.MODID);

    /**
     * Created from the no-arg constructor on first access: full hunger, not wounded, zero
     * recovery. The codec lets the data persist with its holder.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<MountAttachment>> MOUNT_DATA =
            ATTACHMENT_TYPES.register("mount_data", () ->
                    AttachmentType.builder(MountAttachment::new)
                            .serialize(MountAttachment.CODEC)
                            .build()
            );
}
