package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

// Stands in for the game's server player: who it is, whether it is alive, its world and server (it
// joins the server's player list). It really moves between worlds and keeps the messages it is shown.
public class class_3222 extends class_1297 {
    public final MinecraftServer field_13995;
    public final List<String> messages = new ArrayList<>();
    public boolean alive = true;
    private final GameProfile profile;
    private class_3218 world;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        this.field_13995 = server;
        this.world = world;
        this.profile = new GameProfile(UUID.randomUUID(), name);
        server.method_3760().players.put(this.method_5667(), this);
    }

    public UUID method_5667() {
        return this.profile.getId();
    }

    public boolean method_5805() {
        return this.alive;
    }

    public GameProfile method_7334() {
        return this.profile;
    }

    public class_3218 method_51469() {
        return this.world;
    }

    /**
     * Moves the player into the world at the position, facing yaw and pitch.
     */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.pos = new class_243(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_7353(String message, boolean actionBar) {
        this.messages.add((actionBar ? "[action bar] " : "") + message);
    }
}
