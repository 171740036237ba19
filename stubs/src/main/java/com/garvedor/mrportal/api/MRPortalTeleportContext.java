package com.garvedor.mrportal.api;

import com.garvedor.mrportal.waypoint.WaypointData;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

// Stands in for the portal mod's teleport request: who goes where, from where, and how it started.
public record MRPortalTeleportContext(class_3222 player, MinecraftServer server, WaypointData waypoint, class_243 sourcePos, float sourceYaw, boolean quickTeleport, boolean useScroll, MRPortalTeleportActivator activator) {
}
