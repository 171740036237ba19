/*
 * Checks quick favorites under the mod's mixin on the portal mod's pending-teleport manager: busy
 * players are refused with a message, and requests the chrono handler refuses still reach the
 * portal mod's queue.
 */
package com.garvedor.mrportalchrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvedor.mrportal.config.MRPortalConfigManager;
import com.garvedor.mrportal.portal.PendingTeleportManager;
import com.garvedor.mrportal.portal.TeleportRequestService;

import java.util.List;

import org.junit.jupiter.api.Test;

class PendingTeleportManagerMixinTest extends ChronoTestBase {
    private final PendingTeleportManager manager = PendingTeleportManager.get();

    @Test
    void quickFavoriteWithoutDefaultPreviewActivatesAtOnce() {
        assertTrue(TeleportRequestService.quickFavorite(this.player, waypoint("w", "minecraft:the_nether")));
        // The stub queue would have added the player, so this request bypasses that queue and
        // teleports after quickFavoritePortalDelayTicks.
        assertTrue(this.manager.pendingFavoriteActivations.isEmpty());
        this.tick(MRPortalConfigManager.get().quickFavoritePortalDelayTicks - 1);
        assertSame(this.overworld, this.player.method_51469());
        this.tick(1);
        assertSame(this.nether, this.player.method_51469());
    }

    @Test
    void activeSessionOrPendingFavoriteIsRefusedWithTheMessage() {
        this.manager.activeSessions.add(this.player.method_5667());
        assertFalse(TeleportRequestService.quickFavorite(this.player, waypoint("w", "minecraft:the_nether")));
        this.manager.activeSessions.clear();
        this.manager.pendingFavoriteActivations.add(this.player.method_5667());
        assertFalse(TeleportRequestService.quickFavorite(this.player, waypoint("w", "minecraft:the_nether")));
        // Both refusals send the same action-bar key, shown untranslated.
        assertEquals(List.of("[action bar] message.mr_portal.portal_active", "[action bar] message.mr_portal.portal_active"), this.player.messages);
        // A pending favorite does not block a plain portal request.
        assertTrue(TeleportRequestService.portalTeleport(this.player, waypoint("w", "minecraft:the_nether")));
    }

    @Test
    void defaultPreviewLeavesTheQueueToThePortalMod() {
        // The chrono handler refuses minecraft:moon, which has no world, so the default preview is
        // made and the stub queue holds the player.
        assertTrue(TeleportRequestService.quickFavorite(this.player, waypoint("w", "minecraft:moon")));
        assertTrue(this.manager.pendingFavoriteActivations.contains(this.player.method_5667()));
    }
}
