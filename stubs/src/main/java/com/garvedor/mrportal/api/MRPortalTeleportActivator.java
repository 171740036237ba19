package com.garvedor.mrportal.api;

// Stands in for the portal mod's request origins: a quick favorite or a portal.
public enum MRPortalTeleportActivator {
    QUICK_FAVORITE, PORTAL
}
