/*
 * Teleport handler registered with MRPortalApi. It reports a fixed ID and priority 100 and checks
 * whether a teleport context is usable. It then passes the actual start to the
 * ChronoTeleportSessionManager for the context's server, and opts out of the default preview
 * spark.
 */
package com.garvedor.mrportalchrono;

import com.garvedor.mrportal.api.MRPortalTeleportContext;
import com.garvedor.mrportal.api.MRPortalTeleportHandler;
import com.garvedor.mrportalchrono.session.ChronoTeleportSessionManager;

import net.minecraft.class_2960;
import net.minecraft.class_3218;

public final class ChronoPortalTeleportHandler implements MRPortalTeleportHandler {
    public static final class_2960 ID = new class_2960(ChronoPortal.MOD_ID, "chrono_portal");

    @Override
    public class_2960 id() {
        return ID;
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public boolean canStartTeleport(MRPortalTeleportContext context) {
        // Any missing part of the context rejects the teleport, so the checks below never
        // dereference null.
        if (context == null || context.player() == null || context.server() == null || context.waypoint() == null || context.sourcePos() == null) {
            return false;
        }
        // The player must pass method_5805() or the teleport is refused.
        if (!context.player().method_5805()) {
            return false;
        }

        // The waypoint's dimension must resolve through method_3847 to a non-null class_3218;
        // otherwise there is no destination and canStartTeleport returns false.
        class_3218 destinationLevel = context.server().method_3847(context.waypoint().dimension());
        return destinationLevel != null;
    }

    @Override
    public boolean startTeleport(MRPortalTeleportContext context) {
        // The session manager's startSession result is returned unchanged as this handler's
        // success flag.
        return ChronoTeleportSessionManager.get(context.server()).startSession(context);
    }

    @Override
    public boolean usesDefaultPreviewSpark() {
        return false;
    }
}
