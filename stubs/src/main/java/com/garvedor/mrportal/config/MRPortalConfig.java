package com.garvedor.mrportal.config;

// Stands in for the portal mod's settings: the delays, in ticks, before a portal teleports.
public class MRPortalConfig {
    public int quickFavoritePortalDelayTicks = 20;
    public int portalOpenDelay = 60;
}
