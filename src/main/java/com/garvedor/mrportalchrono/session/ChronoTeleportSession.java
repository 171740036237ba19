/*
 * An immutable snapshot of one player's pending or finished chrono teleport. It holds the tick
 * schedule (created, teleport, cleanup), both endpoints and the position where the player is held
 * before the teleport.
 */
package com.garvedor.mrportalchrono.session;

import com.garvedor.mrportal.api.MRPortalTeleportActivator;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_5321;

public record ChronoTeleportSession(
        UUID sessionId,
        UUID playerId,
        class_5321<class_1937> sourceDimension,
        class_5321<class_1937> destinationDimension,
        class_243 sourcePos,
        float sourceYaw,
        class_243 destinationPos,
        long createdTick,
        long teleportTick,
        long cleanupTick,
        boolean quickTeleport,
        boolean useScroll,
        MRPortalTeleportActivator activator,
        boolean teleported,
        class_243 lockPos
) {
    /**
     * Records are immutable, so callers must store the returned copy in place of the old session.
     * The teleported flag is the only field that changes.
     */
    public ChronoTeleportSession markTeleported() {
        return new ChronoTeleportSession(sessionId, playerId, sourceDimension, destinationDimension, sourcePos, sourceYaw, destinationPos, createdTick, teleportTick, cleanupTick, quickTeleport, useScroll, activator, true, lockPos);
    }

    /**
     * Never returns less than 1, even once the cleanup tick has passed. For example, with
     * cleanupTick 1120 and a current tick of 1130, the result is 1 rather than -10.
     */
    public int remainingLifetime(long currentTick) {
        return (int) Math.max(1L, cleanupTick - currentTick);
    }
}
