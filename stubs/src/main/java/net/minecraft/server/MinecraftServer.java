package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

// Stands in for the game's server: its worlds by dimension key, its players, a tick count, and the
// tick and stopping events it fires.
public class MinecraftServer {
    public final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();
    private final class_3324 playerManager = new class_3324();
    private int ticks;

    /**
     * The key of the dimension id, such as "minecraft:overworld".
     */
    public static class_5321<class_1937> dimension(String id) {
        return class_5321.method_29179(class_7924.field_41223, new class_2960(id));
    }

    public class_3218 addWorld(String dimension) {
        class_3218 world = new class_3218(dimension(dimension));
        this.worlds.put(world.method_27983(), world);
        return world;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return this.worlds.get(key);
    }

    public int method_3780() {
        return this.ticks;
    }

    public class_3324 method_3760() {
        return this.playerManager;
    }

    /**
     * One server tick: the count goes up, then END_SERVER_TICK fires.
     */
    public void tick() {
        this.ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }
}
