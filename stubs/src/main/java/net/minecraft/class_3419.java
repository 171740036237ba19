package net.minecraft;

// Stands in for the game's sound categories: the one the mod plays in.
public enum class_3419 {
    field_15248
}
