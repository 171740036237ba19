package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

// Stands in for Fabric API's server lifecycle events: the server stopping.
public final class ServerLifecycleEvents {
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(listeners -> server -> listeners.forEach(listener -> listener.onServerStopping(server)));

    private ServerLifecycleEvents() {
    }

    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
