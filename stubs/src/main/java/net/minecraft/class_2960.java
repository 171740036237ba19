package net.minecraft;

// Stands in for the game's identifier: a namespace and a path, written "namespace:path".
public record class_2960(String namespace, String path) {
    /**
     * Parses "namespace:path"; a bare path takes the "minecraft" namespace.
     */
    public class_2960(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
