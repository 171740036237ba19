/*
 * Client entry point for the visuals. It hooks the effect manager's per-tick update, then
 * registers the packet receivers that add and close effect sessions in that manager.
 */
package com.garvedor.mrportalchrono;

import com.garvedor.mrportalchrono.client.ChronoClientEffectManager;
import com.garvedor.mrportalchrono.client.ChronoClientNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client entrypoint for Chrono Portal visuals.
 */
@Environment(EnvType.CLIENT)
public final class ChronoPortalClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ChronoClientEffectManager.register();
        ChronoClientNetworking.register();
    }
}
