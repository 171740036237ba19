package net.minecraft;

// Stands in for the game's registry keys: here only the dimension registry's.
public final class class_7924 {
    public static final class_5321<?> field_41223 = new class_5321<>(new class_2960("root"), new class_2960("dimension"));

    private class_7924() {
    }
}
