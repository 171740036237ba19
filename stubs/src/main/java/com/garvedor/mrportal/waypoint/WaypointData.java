package com.garvedor.mrportal.waypoint;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

// Stands in for the portal mod's waypoint: its id, dimension and position.
public record WaypointData(String id, class_5321<class_1937> dimension, double x, double y, double z) {
}
