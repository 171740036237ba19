package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

// Stands in for Fabric API's server play networking: the packet's bytes reach the client's receiver
// in the same process, as in single player.
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.receive(channel, buf.copy());
    }
}
