package com.garvedor.mrportal.config;

// Stands in for the portal mod's settings holder.
public final class MRPortalConfigManager {
    private static final MRPortalConfig CONFIG = new MRPortalConfig();

    private MRPortalConfigManager() {
    }

    public static MRPortalConfig get() {
        return CONFIG;
    }
}
