package net.minecraft;

// Stands in for the game's particle types: the ones the mod spawns, under their field names.
public enum class_2398 {
    field_11207, field_11214, field_11215, field_11251, field_17909, field_23190, field_29644
}
