/*
 * Server-side entry point. On startup it registers ChronoTeleportSessionManager first, then gives
 * MRPortalApi a ChronoPortalTeleportHandler that starts sessions through that manager, and logs
 * once both steps are done.
 */
package com.garvedor.mrportalchrono;

import com.garvedor.mrportal.api.MRPortalApi;
import com.garvedor.mrportalchrono.session.ChronoTeleportSessionManager;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChronoPortal implements ModInitializer {
    public static final String MOD_ID = "chrono_portal";
    /**
     * Shared logger named after MOD_ID; it is static so any class in the mod can log under the
     * same name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ChronoTeleportSessionManager.register();
        MRPortalApi.registerTeleportHandler(new ChronoPortalTeleportHandler());
        LOGGER.info("Chrono Portal initialized with teleport handler registration enabled");
    }
}
