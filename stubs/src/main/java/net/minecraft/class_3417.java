package net.minecraft;

// Stands in for the game's sound events: the ones the mod plays, under their field names.
public enum class_3417 {
    field_14890, field_26942, field_26980
}
