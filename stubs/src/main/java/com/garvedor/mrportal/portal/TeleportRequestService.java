/*
 * Builds the portal mod's request contexts and hands them to the API. Portal teleports and queued
 * favorites are offered to the first accepting handler, while a quick favorite only looks one up,
 * logs a preview when needed and queues.
 */
package com.garvedor.mrportal.portal;

import com.garvedor.mrportal.api.MRPortalApi;
import com.garvedor.mrportal.api.MRPortalTeleportActivator;
import com.garvedor.mrportal.api.MRPortalTeleportContext;
import com.garvedor.mrportal.api.MRPortalTeleportHandler;
import com.garvedor.mrportal.config.MRPortalConfigManager;
import com.garvedor.mrportal.waypoint.WaypointData;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

// Stands in for the portal mod's teleport requests: the quick-favorite action, the plain portal
// teleport, and the activation of a queued quick favorite.
public final class TeleportRequestService {
    private TeleportRequestService() {
    }

    /**
     * Creates the default preview when no handler takes the request or the one that does uses it,
     * then queues the favorite.
     */
    public static boolean quickFavorite(class_3222 player, WaypointData destination) {
        class_243 center = PendingTeleportManager.calculateSourcePortalCenter(player, MRPortalConfigManager.get());
        MRPortalTeleportHandler handler = MRPortalApi.findHandler(quickContext(player.field_13995, player, destination, false, center, player.method_36454()));
        boolean defaultPreviewCreated = handler == null || handler.usesDefaultPreviewSpark();
        if (defaultPreviewCreated) {
            PendingTeleportManager.LOGGER.info("Default preview created at {} for {}", center, player.method_7334().getName());
        }
        return PendingTeleportManager.get().queueFavoriteTeleport(player, destination, false, false, defaultPreviewCreated);
    }

    public static boolean portalTeleport(class_3222 player, WaypointData destination) {
        return MRPortalApi.offerTeleport(new MRPortalTeleportContext(player, player.field_13995, destination, player.method_19538(), player.method_36454(), false, false, MRPortalTeleportActivator.PORTAL));
    }

    public static boolean activateQueuedQuickFavorite(MinecraftServer server, class_3222 player, WaypointData destination, boolean infinite, boolean useScroll, class_243 sourcePos, float sourceYaw) {
        return MRPortalApi.offerTeleport(quickContext(server, player, destination, useScroll, sourcePos, sourceYaw));
    }

    private static MRPortalTeleportContext quickContext(MinecraftServer server, class_3222 player, WaypointData destination, boolean useScroll, class_243 sourcePos, float sourceYaw) {
        return new MRPortalTeleportContext(player, server, destination, sourcePos, sourceYaw, true, useScroll, MRPortalTeleportActivator.QUICK_FAVORITE);
    }
}
