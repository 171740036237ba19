/*
 * Keeps one session table per server, keyed by player UUID, and drives every session from the
 * end-of-tick event. startSession validates the request, fixes the tick schedule and sends the
 * start effect. Each later tick then holds the player in place, teleports them once the teleport
 * tick arrives, and sends the end effect at the cleanup tick. register must be called once so that
 * ticking and the clearing on server stop take place.
 */
package com.garvedor.mrportalchrono.session;

import com.garvedor.mrportal.api.MRPortalTeleportContext;
import com.garvedor.mrportal.config.MRPortalConfig;
import com.garvedor.mrportal.config.MRPortalConfigManager;
import com.garvedor.mrportalchrono.ChronoPortal;
import com.garvedor.mrportalchrono.network.ChronoPortalNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class ChronoTeleportSessionManager {
    /**
     * A weak map, so a manager whose server is no longer referenced can be dropped without
     * explicit removal.
     */
    private static final Map<MinecraftServer, ChronoTeleportSessionManager> INSTANCES = new WeakHashMap<>();
    /**
     * Ticks between the teleport and the end effect, so clients keep the effect visible for this
     * long after arrival.
     */
    public static final int CLEANUP_DELAY_TICKS = 80;

    private final Map<UUID, ChronoTeleportSession> sessionsByPlayer = new HashMap<>();

    private ChronoTeleportSessionManager() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> get(server).tick(server));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> get(server).sessionsByPlayer.clear());
    }

    public static ChronoTeleportSessionManager get(MinecraftServer server) {
        return INSTANCES.computeIfAbsent(server, ignored -> new ChronoTeleportSessionManager());
    }

    /**
     * Returns false without recording anything when the player is null or not alive, already has a
     * session, or the waypoint's dimension has no loaded level.
     */
    public boolean startSession(MRPortalTeleportContext context) {
        class_3222 player = context.player();
        if (player == null || !player.method_5805()) {
            return false;
        }

        if (this.sessionsByPlayer.containsKey(player.method_5667())) {
            ChronoPortal.LOGGER.warn("Chrono session already active for {}", player.method_7334().getName());
            return false;
        }

        class_3218 destinationLevel = context.server().method_3847(context.waypoint().dimension());
        if (destinationLevel == null) {
            ChronoPortal.LOGGER.warn("Chrono destination level missing for waypoint {}", context.waypoint().id());
            return false;
        }

        // For example, a delay of 60 at tick 1000 gives a teleport tick of 1060 and a cleanup tick
        // of 1140. lockPos is the player's position at the moment the session starts.
        int delay = teleportDelayTicks(context);
        long now = context.server().method_3780();
        ChronoTeleportSession session = new ChronoTeleportSession(
                UUID.randomUUID(),
                player.method_5667(),
                player.method_51469().method_27983(),
                context.waypoint().dimension(),
                context.sourcePos(),
                context.sourceYaw(),
                new class_243(context.waypoint().x(), context.waypoint().y(), context.waypoint().z()),
                now,
                now + delay,
                now + delay + CLEANUP_DELAY_TICKS,
                context.quickTeleport(),
                context.useScroll(),
                context.activator(),
                false,
                player.method_19538()
        );

        // The session is stored before the start packets go out, which blocks a second request for
        // the same player from this point on.
        this.sessionsByPlayer.put(player.method_5667(), session);
        ChronoPortalNetworking.sendEffectStart(player, session);
        ChronoPortal.LOGGER.info("Started Chrono teleport session {} for {} via {} quick={} scroll={} delay={}", session.sessionId(), player.method_7334().getName(), session.activator(), session.quickTeleport(), session.useScroll(), delay);
        return true;
    }

    private static int teleportDelayTicks(MRPortalTeleportContext context) {
        MRPortalConfig config = MRPortalConfigManager.get();
        // Quick teleports use the quick-favorite delay; all other teleports use the general portal
        // open delay.
        return context.quickTeleport() ? config.quickFavoritePortalDelayTicks : config.portalOpenDelay;
    }

    private void tick(MinecraftServer server) {
        long now = server.method_3780();
        // Iterates over a copy because the loop removes and replaces entries in the map while it
        // runs.
        for (ChronoTeleportSession session : new ArrayList<>(this.sessionsByPlayer.values())) {
            class_3222 player = server.method_3760().method_14602(session.playerId());
            // A player who is offline or not alive loses the session silently, with no end packet
            // sent to them.
            if (player == null || !player.method_5805()) {
                this.sessionsByPlayer.remove(session.playerId());
                continue;
            }

            if (!session.teleported()) {
                // The lock applies only until the teleport, so the player can move freely at the
                // destination during the cleanup window.
                enforceMovementLock(player, session);
            }

            class_3218 destinationLevel = server.method_3847(session.destinationDimension());
            if (destinationLevel == null) {
                closeSession(player, session);
                this.sessionsByPlayer.remove(session.playerId());
                continue;
            }

            if (!session.teleported() && now >= session.teleportTick()) {
                teleportPlayer(player, destinationLevel, session);
                // Replaces the stored session with its teleported copy. The continue means cleanup
                // is checked no earlier than the next tick.
                this.sessionsByPlayer.put(session.playerId(), session.markTeleported());
                continue;
            }

            if (now >= session.cleanupTick()) {
                closeSession(player, session);
                this.sessionsByPlayer.remove(session.playerId());
            }
        }
    }

    private static void enforceMovementLock(class_3222 player, ChronoTeleportSession session) {
        // Locks only while the player is still in the source dimension, since lockPos lies in that
        // dimension.
        if (!player.method_51469().method_27983().equals(session.sourceDimension())) {
            return;
        }

        player.method_18799(class_243.field_1353);
        player.field_6017 = 0.0F;
        player.field_6037 = true;

        // Pull the player back if they drifted from the lock position
        class_243 lockPos = session.lockPos();
        // Resets the player's position only when they have drifted past the small 0.01 threshold,
        // rather than on every tick.
        if (player.method_19538().method_1025(lockPos) > 0.01D) {
            player.method_14251(player.method_51469(), lockPos.field_1352, lockPos.field_1351, lockPos.field_1350, player.method_36454(), player.method_36455());
        }
    }

    private static void teleportPlayer(class_3222 player, class_3218 destinationLevel, ChronoTeleportSession session) {
        class_243 destination = session.destinationPos();
        player.method_51469().method_43128(null, session.sourcePos().field_1352, session.sourcePos().field_1351, session.sourcePos().field_1350, class_3417.field_26980, class_3419.field_15248, 0.8F, 0.75F);
        // One sound plays at the source position before the move and another at the destination
        // after it. The player arrives facing the stored source yaw and keeps their current pitch.
        player.method_14251(destinationLevel, destination.field_1352, destination.field_1351, destination.field_1350, session.sourceYaw(), player.method_36455());
        destinationLevel.method_43128(null, destination.field_1352, destination.field_1351, destination.field_1350, class_3417.field_14890, class_3419.field_15248, 0.9F, 1.15F);
    }

    private static void closeSession(class_3222 player, ChronoTeleportSession session) {
        // Only notifies the client; removing the session from the map is left to the caller.
        ChronoPortalNetworking.sendEffectEnd(player, session.sessionId());
    }
}
