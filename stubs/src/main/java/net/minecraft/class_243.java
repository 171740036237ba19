package net.minecraft;

// Stands in for the game's 3D vector.
public class class_243 {
    public static final class_243 field_1353 = new class_243(0.0D, 0.0D, 0.0D);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    /**
     * The squared distance to the other vector.
     */
    public double method_1025(class_243 other) {
        double x = other.field_1352 - this.field_1352;
        double y = other.field_1351 - this.field_1351;
        double z = other.field_1350 - this.field_1350;
        return x * x + y * y + z * z;
    }

    /**
     * Rounds each coordinate to two decimals, unlike the game's vector, which prints the full
     * double values.
     */
    @Override
    public String toString() {
        return String.format("(%.2f, %.2f, %.2f)", this.field_1352, this.field_1351, this.field_1350);
    }
}
