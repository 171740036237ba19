/*
 * Checks what the client shows for chrono sessions sent straight through the networking class. The
 * base tick clears particles first, so each particle check sees only the last tick, while sounds
 * pile up over the whole test.
 */
package com.garvedor.mrportalchrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvedor.mrportal.api.MRPortalTeleportActivator;
import com.garvedor.mrportalchrono.network.ChronoPortalNetworking;
import com.garvedor.mrportalchrono.session.ChronoTeleportSession;

import host.ExampleHost;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.class_2398;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class ChronoClientTest extends ChronoTestBase {
    private ChronoTeleportSession session(long teleportTick, long cleanupTick) {
        // Sounds land at (1, 2, 3); teleportTick and cleanupTick are the only arguments the tests
        // vary.
        return new ChronoTeleportSession(UUID.randomUUID(), this.player.method_5667(), this.overworld.method_27983(), this.nether.method_27983(), new class_243(1.0D, 2.0D, 3.0D), 30.0F, new class_243(4.0D, 5.0D, 6.0D), 0L, teleportTick, cleanupTick, false, false, MRPortalTeleportActivator.PORTAL, false, class_243.field_1353);
    }

    private Map<class_2398, Long> particles() {
        return this.client.field_1687.particles.stream().collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
    }

    @Test
    void startPacketsCarryEachValueAndOnlyTheSameDimensionPlays() {
        ChronoPortalNetworking.sendEffectStart(this.player, this.session(3L, 6L));
        // The first sound comes with the packet itself. With teleportTick 3 the second sound comes
        // on tick 3, and with cleanupTick 6 particles show on tick 6 but not on tick 7.
        assertEquals(List.of("field_26980 at (1.00, 2.00, 3.00) pitch 0.60"), this.client.field_1687.sounds);
        this.tick(2);
        assertEquals(1, this.client.field_1687.sounds.size());
        this.tick(1);
        assertEquals("field_26942 at (1.00, 2.00, 3.00) pitch 0.50", this.client.field_1687.sounds.get(1));
        this.tick(3);
        assertFalse(this.client.field_1687.particles.isEmpty());
        this.tick(1);
        assertTrue(this.client.field_1687.particles.isEmpty());
        assertEquals(2, this.client.field_1687.sounds.size());
    }

    @Test
    void clientDrawsWindupAuraBurstAndAfterTeleportParticles() {
        ChronoPortalNetworking.sendEffectStart(this.player, this.session(10L, 40L));
        this.tick(1);
        // Tick 1 draws 11 particles of two types, tick 10 (the teleport tick) draws five types,
        // and tick 31 draws only 2.
        assertEquals(Map.of(class_2398.field_29644, 10L, class_2398.field_23190, 1L), this.particles());
        this.tick(9);
        assertEquals(Map.of(class_2398.field_17909, 35L, class_2398.field_23190, 20L, class_2398.field_29644, 15L, class_2398.field_11215, 8L, class_2398.field_11251, 1L), this.particles());
        this.tick(21);
        assertEquals(Map.of(class_2398.field_11215, 2L), this.particles());
    }

    @Test
    void endPacketDropsItsSessionAndNoClientWorldDropsAll() {
        ChronoTeleportSession ended = this.session(10L, 40L);
        ChronoPortalNetworking.sendEffectStart(this.player, ended);
        ChronoPortalNetworking.sendEffectStart(this.player, this.session(10L, 40L));
        ChronoPortalNetworking.sendEffectEnd(this.player, ended.sessionId());
        this.tick(1);
        // 11 is one session's first-tick set, so the ended session drew nothing.
        assertEquals(11, this.client.field_1687.particles.size());
        // A client tick with no world drops every session, so once sync gives the client a world
        // again, nothing is drawn.
        this.client.field_1687 = null;
        this.client.tick();
        ExampleHost.sync(this.player);
        this.tick(1);
        assertTrue(this.client.field_1687.particles.isEmpty());
    }
}
