package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stands in for the game's world: its dimension key and random, and the sounds and particles played
// in it, kept for the host to show.
public class class_1937 {
    public final class_5819 field_9229 = new class_5819();
    public final List<String> sounds = new ArrayList<>();
    public final List<class_2398> particles = new ArrayList<>();
    private final class_5321<class_1937> key;

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return this.key;
    }

    /**
     * Plays a sound on the client.
     */
    public void method_8486(double x, double y, double z, class_3417 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        this.sounds.add(String.format("%s at %s pitch %.2f", sound, new class_243(x, y, z), pitch));
    }

    public void method_8406(class_2398 particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this.particles.add(particle);
    }
}
