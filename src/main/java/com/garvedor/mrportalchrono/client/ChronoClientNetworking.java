/*
 * Registers the two global client receivers that turn chrono effect packets into calls on
 * ChronoClientEffectManager. Each receiver decodes the buffer in place, then passes only plain
 * values to client.execute, so the manager's map is changed on the client thread. The start
 * packet's field order here must match the order in which its sender wrote it, or every later
 * field is misread.
 */
package com.garvedor.mrportalchrono.client;

import com.garvedor.mrportalchrono.network.ChronoPortalNetworking;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Client receivers for chrono teleport effect packets.
 */
@Environment(EnvType.CLIENT)
public final class ChronoClientNetworking {
    private ChronoClientNetworking() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ChronoPortalNetworking.CHRONO_EFFECT_START,
                (client, handler, buffer, responseSender) -> {
                    // Start layout: session UUID, source flag, dimension identifier, x, y, z
                    // doubles, yaw float, then duration and delay read with method_10816.
                    UUID sessionId = buffer.method_10790();
                    boolean source = buffer.readBoolean();
                    // The identifier string is read with a 128-character limit and paired with
                    // class_7924.field_41223 to build the dimension key.
                    class_5321<class_1937> dimension = class_5321.method_29179(class_7924.field_41223, new class_2960(buffer.method_10800(128)));
                    class_243 position = new class_243(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
                    float yaw = buffer.readFloat();
                    int durationTicks = buffer.method_10816();
                    int teleportDelayTicks = buffer.method_10816();
                    // Every field is read before execute, so the deferred task holds only decoded
                    // values and does not touch the buffer.
                    client.execute(() -> ChronoClientEffectManager.addEffect(sessionId, source, dimension, position, yaw, durationTicks, teleportDelayTicks));
                });

        ClientPlayNetworking.registerGlobalReceiver(ChronoPortalNetworking.CHRONO_EFFECT_END,
                (client, handler, buffer, responseSender) -> {
                    // The end packet carries just the session UUID; closing a session that is
                    // already gone does nothing.
                    UUID sessionId = buffer.method_10790();
                    client.execute(() -> ChronoClientEffectManager.closeSession(sessionId));
                });
    }
}
