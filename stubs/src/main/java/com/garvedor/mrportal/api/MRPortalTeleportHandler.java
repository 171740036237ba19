package com.garvedor.mrportal.api;

import net.minecraft.class_2960;

// Stands in for the portal mod's teleport handler: a plug-in that may take over a teleport request.
public interface MRPortalTeleportHandler {
    class_2960 id();

    int priority();

    boolean canStartTeleport(MRPortalTeleportContext context);

    boolean startTeleport(MRPortalTeleportContext context);

    boolean usesDefaultPreviewSpark();
}
