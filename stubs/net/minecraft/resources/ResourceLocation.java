// Stand-in for Minecraft's ResourceLocation: a namespaced id such as minecraft:the_end.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        // A leading colon yields null here, while Minecraft reads it as the minecraft namespace.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+")
                ? new ResourceLocation(namespace, path) : null;
    }

    public static ResourceLocation parse(String id) {
        ResourceLocation location = tryParse(id);
        if (location == null) throw new IllegalArgumentException("Not a valid id: " + id);
        return location;
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
