/*
 * Registers the mount whistle item and a creative tab for it under the pocketmount namespace. Both
 * deferred registers only queue entries here; nothing exists until they are attached to the mod
 * event bus. The tab refers to the whistle only through suppliers, so item registration must
 * finish before the tab is built or shown.
 */
package net.peldator.pocketmount.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "pocketmount");
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "pocketmount");

    /**
     * Stack size 1 keeps every whistle in its own stack, so each one can hold its own bound mount
     * UUID.
     */
    public static final DeferredHolder<Item, MountWhistleItem> MOUNT_WHISTLE =
            ITEMS.register("mount_whistle", key -> new MountWhistleItem(
                    new Item.Properties()
                            .setId(ResourceKey.create(Registries.ITEM, key))
                            .stacksTo(1)));

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            TABS.register("main",
                    key -> CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.pocketmount.main"))
                            .icon(() -> new ItemStack(MOUNT_WHISTLE.get()))
                            .displayItems((params, output) -> {
                                output.accept(MOUNT_WHISTLE.get());
                            })
                            .build());
}
