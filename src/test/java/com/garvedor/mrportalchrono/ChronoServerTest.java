/*
 * Checks the server side of the chrono portal through the portal mod's API and request service:
 * which handler takes a request, how a session holds the player, teleports and plays sounds, and
 * when it is dropped so that a new request is accepted.
 */
package com.garvedor.mrportalchrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvedor.mrportal.api.MRPortalApi;
import com.garvedor.mrportal.api.MRPortalTeleportActivator;
import com.garvedor.mrportal.api.MRPortalTeleportContext;
import com.garvedor.mrportal.api.MRPortalTeleportHandler;
import com.garvedor.mrportal.config.MRPortalConfigManager;
import com.garvedor.mrportal.portal.TeleportRequestService;
import com.garvedor.mrportal.waypoint.WaypointData;
import com.garvedor.mrportalchrono.session.ChronoTeleportSessionManager;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class ChronoServerTest extends ChronoTestBase {
    private MRPortalTeleportContext context(WaypointData waypoint) {
        return new MRPortalTeleportContext(this.player, this.server, waypoint, class_243.field_1353, 0.0F, false, false, MRPortalTeleportActivator.PORTAL);
    }

    @Test
    void startRegistersTheHandlerAheadOfLowerPriorities() {
        // This registration stays in the static handler list for later tests, so it takes only
        // waypoint id "low" and never the "w" the other tests use.
        MRPortalApi.registerTeleportHandler(new MRPortalTeleportHandler() {
            public class_2960 id() {
                return new class_2960("test", "low");
            }

            public int priority() {
                return 10;
            }

            public boolean canStartTeleport(MRPortalTeleportContext context) {
                return context.waypoint().id().equals("low");
            }

            public boolean startTeleport(MRPortalTeleportContext context) {
                return true;
            }

            public boolean usesDefaultPreviewSpark() {
                return true;
            }
        });
        // With an existing dimension, the chrono handler, checked first, takes the "low" waypoint;
        // only for minecraft:moon, which has no world, does the request fall to the priority-10
        // handler.
        assertInstanceOf(ChronoPortalTeleportHandler.class, MRPortalApi.findHandler(this.context(waypoint("low", "minecraft:the_nether"))));
        assertEquals("test:low", MRPortalApi.findHandler(this.context(waypoint("low", "minecraft:moon"))).id().toString());
    }

    @Test
    void handlerRefusesMissingPartDeadPlayerAndUnknownDimension() {
        ChronoPortalTeleportHandler handler = new ChronoPortalTeleportHandler();
        // The handler refuses a null waypoint, a dimension with no server world and a dead player.
        assertFalse(handler.canStartTeleport(this.context(null)));
        assertFalse(handler.canStartTeleport(this.context(waypoint("w", "minecraft:moon"))));
        this.player.alive = false;
        assertFalse(handler.canStartTeleport(this.context(waypoint("w", "minecraft:the_nether"))));
    }

    @Test
    void sessionHoldsThePlayerThenTeleportsWithTheSourceYawAndCleansUp() {
        // The yaw is 45 at the request and 0 after it, and fall distance, velocity and a step are
        // set after the request, so the test shows what the hold undoes and which yaw the teleport
        // keeps.
        int delay = MRPortalConfigManager.get().portalOpenDelay;
        this.player.yaw = 45.0F;
        TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:the_nether"));
        this.player.yaw = 0.0F;
        this.player.field_6017 = 3.0F;
        this.player.velocity = new class_243(0.0D, -1.0D, 0.0D);
        this.player.pos = new class_243(1.0D, 0.0D, 0.0D);
        // On tick delay - 1 the player is still held at the source (0, 0, 0) with fall distance 0
        // and velocity reset; on tick delay the player reaches the waypoint with yaw 45.
        this.tick(delay - 1);
        assertSame(this.overworld, this.player.method_51469());
        assertEquals("(0.00, 0.00, 0.00)", this.player.method_19538().toString());
        assertEquals(0.0F, this.player.field_6017);
        assertSame(class_243.field_1353, this.player.velocity);
        this.tick(1);
        assertSame(this.nether, this.player.method_51469());
        assertEquals("(10.00, 70.00, -5.00) yaw 45.0", this.player.method_19538() + " yaw " + this.player.method_36454());
        assertEquals(List.of("field_26980 at (0.00, 0.00, 0.00) pitch 0.75"), this.overworld.sounds);
        assertEquals(List.of("field_14890 at (10.00, 70.00, -5.00) pitch 1.15"), this.nether.sounds);
        // The session outlives the teleport by CLEANUP_DELAY_TICKS, so one tick short of that a
        // new request is refused.
        this.tick(ChronoTeleportSessionManager.CLEANUP_DELAY_TICKS - 1);
        assertFalse(TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:overworld")));
        this.tick(1);
        assertTrue(TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:overworld")));
    }

    @Test
    void lockPullsBackPastATenthOfABlockOnlyInTheSourceDimension() {
        TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:the_nether"));
        // At 0.09 blocks off the player stays, at 0.11 the player is pulled back to x 0, and at x
        // 3 in the nether the player is left alone.
        this.player.pos = new class_243(0.09D, 0.0D, 0.0D);
        this.tick(1);
        assertEquals(0.09D, this.player.method_23317());
        this.player.pos = new class_243(0.11D, 0.0D, 0.0D);
        this.tick(1);
        assertEquals(0.0D, this.player.method_23317());
        this.player.method_14251(this.nether, 3.0D, 0.0D, 0.0D, 0.0F, 0.0F);
        this.tick(1);
        assertEquals(3.0D, this.player.method_23317());
    }

    @Test
    void goneOrDeadPlayerAndStoppingDropTheSessionWithoutEndPacket() {
        this.assertDroppedWithoutEndPacket(() -> this.player.alive = false, () -> this.player.alive = true);
        this.assertDroppedWithoutEndPacket(() -> this.server.method_3760().players.clear(), () -> this.server.method_3760().players.put(this.player.method_5667(), this.player));
        this.assertDroppedWithoutEndPacket(this.server::stop, () -> { });
    }

    private void assertDroppedWithoutEndPacket(Runnable drop, Runnable restore) {
        // The reset is done here because one test runs this helper three times.
        this.resetClient();
        TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:the_nether"));
        drop.run();
        this.tick(1);
        // The player is restored before the second request, since the handler refuses a dead
        // player.
        restore.run();
        // Particles still show, so no end packet reached the client, yet the accepted request
        // shows the server dropped the session.
        assertFalse(this.client.field_1687.particles.isEmpty());
        assertTrue(TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:the_nether")));
        // Stopping drops the session just started, as the third case shows, so the next case can
        // start its own.
        this.server.stop();
    }

    @Test
    void goneDestinationWorldEndsTheSessionAndItsEffects() {
        TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:the_nether"));
        // Unlike the drops above, losing the destination world also stops the client's effects.
        this.server.worlds.remove(this.nether.method_27983());
        this.tick(1);
        assertTrue(this.client.field_1687.particles.isEmpty());
        assertTrue(TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:overworld")));
    }
}
