package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

// Stands in for the game's client: its world and player, the tasks handed to it, and its tick.
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_1937 field_1687;
    public class_1297 field_1724;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /**
     * Runs the task at once, as the client does for a task handed to it on its own thread: in single
     * player here, packets arrive on that thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
