package net.minecraft;

// Stands in for the game's entity: position, velocity, fall distance and facing.
public class class_1297 {
    /**
     * Position is a bare public field, so moving the entity updates no bounding box or block
     * position, unlike the game's entity, which keeps those in step with its position.
     */
    public class_243 pos = class_243.field_1353;
    public class_243 velocity = class_243.field_1353;
    public float yaw;
    public float pitch;
    public float field_6017;
    public boolean field_6037;

    public class_243 method_19538() {
        return this.pos;
    }

    public double method_23317() {
        return this.pos.field_1352;
    }

    public double method_23318() {
        return this.pos.field_1351;
    }

    public double method_23321() {
        return this.pos.field_1350;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public float method_36454() {
        return this.yaw;
    }

    public float method_36455() {
        return this.pitch;
    }
}
