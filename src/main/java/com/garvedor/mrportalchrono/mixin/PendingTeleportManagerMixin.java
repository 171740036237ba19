/*
 * Intercepts the favorite-teleport queue of PendingTeleportManager at its start so that quick
 * favorites can skip the queue. A player who already has an active session or a pending favorite
 * activation is refused with the portal_active message and a false result. When a default preview
 * was already created, the original queue logic runs unchanged. In every other case the teleport
 * is handed straight to TeleportRequestService and the original method is cancelled with true.
 */
package com.garvedor.mrportalchrono.mixin;

import com.garvedor.mrportal.config.MRPortalConfigManager;
import com.garvedor.mrportal.portal.PendingTeleportManager;
import com.garvedor.mrportal.portal.TeleportRequestService;
import com.garvedor.mrportal.util.ModTranslation;
import com.garvedor.mrportal.waypoint.WaypointData;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PendingTeleportManager.class, remap = false)
public abstract class PendingTeleportManagerMixin {
    @Shadow public abstract boolean hasActiveSession(class_3222 player);

    @Shadow public abstract boolean hasPendingFavoriteActivation(class_3222 player);

    /**
     * Runs at HEAD and can be cancelled, so setting a return value here means the original method
     * body never runs.
     */
    @Inject(method = "queueFavoriteTeleport", at = @At("HEAD"), cancellable = true)
    private void chrono$bypassQueue(class_3222 player, WaypointData destination, boolean infinite, boolean useScroll, boolean defaultPreviewCreated, CallbackInfoReturnable<Boolean> cir) {
        if (hasActiveSession(player) || hasPendingFavoriteActivation(player)) {
            // Refuses the request early, before any queueing or activation, so one player cannot
            // stack two teleports.
            player.method_7353(ModTranslation.get("message.mr_portal.portal_active"), true);
            cir.setReturnValue(false);
            return;
        }

        // Leave the original queue handling in place once a default preview exists
        if (defaultPreviewCreated) {
            return;
        }

        // Activates at once using the server, the computed source portal center and the player's
        // current yaw. The true result then tells callers that the favorite was accepted even
        // though nothing was queued.
        TeleportRequestService.activateQueuedQuickFavorite(
                player.field_13995,
                player,
                destination,
                infinite,
                useScroll,
                PendingTeleportManager.calculateSourcePortalCenter(player, MRPortalConfigManager.get()),
                player.method_36454()
        );
        cir.setReturnValue(true);
    }
}
