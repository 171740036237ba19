package net.minecraft;

// Stands in for the game's server world.
public class class_3218 extends class_1937 {
    public class_3218(class_5321<class_1937> key) {
        super(key);
    }

    /**
     * Plays a sound from the server to the players near it.
     */
    public void method_43128(class_1297 except, double x, double y, double z, class_3417 sound, class_3419 category, float volume, float pitch) {
        this.method_8486(x, y, z, sound, category, volume, pitch, true);
    }
}
