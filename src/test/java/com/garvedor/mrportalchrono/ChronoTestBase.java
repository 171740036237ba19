package com.garvedor.mrportalchrono;

import com.garvedor.mrportal.portal.PendingTeleportManager;
import com.garvedor.mrportal.waypoint.WaypointData;

import host.ExampleHost;

import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the mod once, as the host does, and gives each test a new server with the overworld, the
 * nether and one player, the client in step with that player and holding no effects.
 */
abstract class ChronoTestBase {
    static {
        try {
            ExampleHost.startMod();
        } catch (Exception failure) {
            throw new ExceptionInInitializerError(failure);
        }
    }

    protected final MinecraftServer server = new MinecraftServer();
    protected final class_3218 overworld = this.server.addWorld("minecraft:overworld");
    protected final class_3218 nether = this.server.addWorld("minecraft:the_nether");
    protected final class_3222 player = new class_3222(this.server, this.overworld, "Alex");
    protected final class_310 client = class_310.method_1551();

    @BeforeEach
    void resetClient() {
        this.client.field_1687 = null;
        this.client.tick();
        ExampleHost.sync(this.player);
        PendingTeleportManager.get().activeSessions.clear();
        PendingTeleportManager.get().pendingFavoriteActivations.clear();
    }

    protected static WaypointData waypoint(String id, String dimension) {
        return new WaypointData(id, MinecraftServer.dimension(dimension), 10.0D, 70.0D, -5.0D);
    }

    protected void tick(int count) {
        for (int index = 0; index < count; index++) {
            this.client.field_1687.particles.clear();
            ExampleHost.tick(this.server, this.player);
        }
    }
}
