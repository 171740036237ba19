/*
 * Builds and sends the server-to-client packets that start and end the chrono portal effect for
 * one session. sendEffectStart sends two start packets, one for the source end and one for the
 * destination end. Both carry the session's yaw, its remaining lifetime and the ticks left until
 * the teleport. sendEffectEnd sends only the session id, which the client must match against the
 * ids it received in the start packets.
 */
package com.garvedor.mrportalchrono.network;

import com.garvedor.mrportalchrono.ChronoPortal;
import com.garvedor.mrportalchrono.session.ChronoTeleportSession;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public final class ChronoPortalNetworking {
    public static final class_2960 CHRONO_EFFECT_START = id("chrono_effect_start");
    public static final class_2960 CHRONO_EFFECT_END = id("chrono_effect_end");

    private ChronoPortalNetworking() {
    }

    /**
     * Both values are measured from the current server tick. For example, with teleportTick 1040,
     * cleanupTick 1120 and a current tick of 1000, both packets carry a delay of 40 and a duration
     * of 120.
     */
    public static void sendEffectStart(class_3222 player, ChronoTeleportSession session) {
        int teleportDelay = (int) (session.teleportTick() - player.field_13995.method_3780());
        sendEffect(player, session.sessionId(), true, session.sourceDimension(), session.sourcePos(), session.sourceYaw(), session.remainingLifetime(player.field_13995.method_3780()), teleportDelay);
        // The destination packet reuses sourceYaw, because the player is placed at the destination
        // facing that same yaw.
        sendEffect(player, session.sessionId(), false, session.destinationDimension(), session.destinationPos(), session.sourceYaw(), session.remainingLifetime(player.field_13995.method_3780()), teleportDelay);
    }

    public static void sendEffectEnd(class_3222 player, UUID sessionId) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(sessionId);
        ServerPlayNetworking.send(player, CHRONO_EFFECT_END, buf);
    }

    /**
     * Packet layout in order: session UUID, the isSource flag, the dimension id as a string capped
     * at 128 characters, x, y and z as doubles, yaw as a float, then duration and delay as ints.
     */
    private static void sendEffect(class_3222 player, UUID sessionId, boolean isSource, class_5321<class_1937> dimension, class_243 position, float yaw, int durationTicks, int teleportDelayTicks) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(sessionId);
        buf.writeBoolean(isSource);
        buf.method_10788(dimension.method_29177().toString(), 128);
        buf.writeDouble(position.field_1352);
        buf.writeDouble(position.field_1351);
        buf.writeDouble(position.field_1350);
        buf.writeFloat(yaw);
        // The duration is clamped to at least 1 and the delay to at least 0, so a session that is
        // already past its teleport tick sends a delay of 0 rather than a negative one.
        buf.method_10804(Math.max(1, durationTicks));
        buf.method_10804(Math.max(0, teleportDelayTicks));
        ServerPlayNetworking.send(player, CHRONO_EFFECT_START, buf);
    }

    private static class_2960 id(String path) {
        return new class_2960(ChronoPortal.MOD_ID, path);
    }
}
