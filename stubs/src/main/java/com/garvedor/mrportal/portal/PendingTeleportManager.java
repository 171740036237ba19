package com.garvedor.mrportal.portal;

import com.garvedor.mrportal.config.MRPortalConfig;
import com.garvedor.mrportal.waypoint.WaypointData;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Stands in for the portal mod's pending teleports: the players with an active portal session or a
// pending favorite activation, and its own favorite queue.
public class PendingTeleportManager {
    private static final PendingTeleportManager INSTANCE = new PendingTeleportManager();
    static final Logger LOGGER = LoggerFactory.getLogger("mr_portal");
    public final Set<UUID> activeSessions = new HashSet<>();
    public final Set<UUID> pendingFavoriteActivations = new HashSet<>();

    public static PendingTeleportManager get() {
        return INSTANCE;
    }

    public boolean hasActiveSession(class_3222 player) {
        return this.activeSessions.contains(player.method_5667());
    }

    public boolean hasPendingFavoriteActivation(class_3222 player) {
        return this.pendingFavoriteActivations.contains(player.method_5667());
    }

    /**
     * Queues the favorite to activate once its preview has played, and returns true.
     */
    public boolean queueFavoriteTeleport(class_3222 player, WaypointData destination, boolean infinite, boolean useScroll, boolean defaultPreviewCreated) {
        this.pendingFavoriteActivations.add(player.method_5667());
        LOGGER.info("Queued favorite teleport of {} to {}", player.method_7334().getName(), destination.id());
        return true;
    }

    /**
     * The portal opens where the player stands.
     */
    public static class_243 calculateSourcePortalCenter(class_3222 player, MRPortalConfig config) {
        return player.method_19538();
    }
}
