package net.minecraft;

import java.util.Random;

// Stands in for the game's random source.
public class class_5819 extends Random {
    public double method_43058() {
        return this.nextDouble();
    }
}
