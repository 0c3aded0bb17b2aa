// Stand-in for NeoForge's DeferredHolder: a registry entry that resolves once its register has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) { this.id = id; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
        return value;
    }

    @SuppressWarnings("unchecked")
    void bind(Object value) { this.value = (T) value; }
}
