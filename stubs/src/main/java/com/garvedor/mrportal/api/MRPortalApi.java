package com.garvedor.mrportal.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// Stands in for the portal mod's API: its teleport handlers, to which it offers each request.
public final class MRPortalApi {
    private static final List<MRPortalTeleportHandler> HANDLERS = new ArrayList<>();

    private MRPortalApi() {
    }

    public static void registerTeleportHandler(MRPortalTeleportHandler handler) {
        HANDLERS.add(handler);
        HANDLERS.sort(Comparator.comparingInt(MRPortalTeleportHandler::priority).reversed());
    }

    /**
     * The handler that takes the request: highest priority first, the first whose canStartTeleport
     * accepts it; null when none does.
     */
    public static MRPortalTeleportHandler findHandler(MRPortalTeleportContext context) {
        for (MRPortalTeleportHandler handler : HANDLERS) {
            if (handler.canStartTeleport(context)) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Offers the request: the handler that takes it starts the teleport. Returns whether it started.
     */
    public static boolean offerTeleport(MRPortalTeleportContext context) {
        MRPortalTeleportHandler handler = findHandler(context);
        return handler != null && handler.startTeleport(context);
    }
}
