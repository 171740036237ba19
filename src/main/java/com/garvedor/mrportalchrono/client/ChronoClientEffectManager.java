/*
 * Keeps the chrono effects running on the client, grouped by teleport session ID; one session can
 * hold several effects, such as a source and a destination. addEffect stores an effect and plays a
 * start sound. The end-of-tick hook ages every effect by one tick and draws particles only while
 * the client level's dimension matches the effect's. It fires a one-time burst when age reaches
 * teleportDelayTicks and drops the effect once age reaches durationTicks. closeSession drops a
 * whole session early, and losing the client level clears everything.
 */
package com.garvedor.mrportalchrono.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;

/**
 * Client-side chrono teleport effects.
 */
@Environment(EnvType.CLIENT)
public final class ChronoClientEffectManager {
    /**
     * Maps each session ID to its live effects. addEffect creates a list on first use, and an
     * entry leaves when tick empties its list, when closeSession removes it, or when the level is
     * lost.
     */
    private static final Map<UUID, List<ChronoEffect>> EFFECTS = new HashMap<>();

    private ChronoClientEffectManager() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(ChronoClientEffectManager::tick);
    }

    public static void addEffect(UUID sessionId, boolean source, class_5321<class_1937> dimension, class_243 position, float yaw, int durationTicks, int teleportDelayTicks) {
        // Repeated calls with the same session append to one list, so source and destination
        // effects share the session's lifetime.
        EFFECTS.computeIfAbsent(sessionId, ignored -> new ArrayList<>()).add(new ChronoEffect(source, dimension, position, yaw, durationTicks, teleportDelayTicks));
        class_310 client = class_310.method_1551();
        // The start sound plays only if the client is in the effect's dimension right now. Pitch
        // is 0.6 for the source side and 1.1 for the destination side.
        if (client.field_1687 != null && client.field_1687.method_27983().equals(dimension)) {
            client.field_1687.method_8486(position.field_1352, position.field_1351, position.field_1350, class_3417.field_26980, class_3419.field_15248, 0.75F, source ? 0.6F : 1.1F, false);
        }
    }

    public static void closeSession(UUID sessionId) {
        EFFECTS.remove(sessionId);
    }

    private static void tick(class_310 client) {
        // Without a client level, every effect is discarded rather than kept waiting.
        if (client.field_1687 == null) {
            EFFECTS.clear();
            return;
        }

        Iterator<Map.Entry<UUID, List<ChronoEffect>>> iterator = EFFECTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, List<ChronoEffect>> entry = iterator.next();
            // removeIf both advances and prunes. Age grows even while the client is in another
            // dimension, so off-screen effects still expire on schedule.
            entry.getValue().removeIf(effect -> {
                effect.age++;
                if (client.field_1687.method_27983().equals(effect.dimension)) {
                    // Exact equality makes the burst fire at most once. With teleportDelayTicks
                    // 40, it fires on the 40th tick after the effect was added, and it is skipped
                    // if the client is in a different dimension on that tick.
                    if (effect.age == effect.teleportDelayTicks) {
                        onActivation(client, effect);
                    }
                    spawnParticles(client, effect);
                    if (effect.source && client.field_1724 != null) {
                        spawnPlayerAura(client, effect);
                    }
                }
                // With durationTicks 60, the effect draws its last particles at age 60 and is then
                // removed in the same pass.
                return effect.age >= effect.durationTicks;
            });
            if (entry.getValue().isEmpty()) {
                // Removing through the iterator lets the loop drop emptied sessions while it walks
                // the map.
                iterator.remove();
            }
        }
    }

    /**
     * The aura is anchored to the local player (field_1724), not to effect.position, so it follows
     * the player as they move.
     */
    private static void spawnPlayerAura(class_310 client, ChronoEffect effect) {
        if (client.field_1724 == null || client.field_1687 == null) return;

        // At age equal to teleportDelayTicks the aura already counts as post-windup and switches
        // particle type. With delay 40, it keeps drawing through age 60.
        boolean isWindup = effect.age < effect.teleportDelayTicks;
        if (!isWindup && effect.age > effect.teleportDelayTicks + 20) return; // Stop the aura 20 ticks after teleport

        // The radius pulses between 0.45 and 0.65 around the player.
        double radius = 0.55 + 0.1 * Math.sin(effect.age * 0.1);
        double swirl = effect.age * 0.25;

        double[] heights = {0.1, 1.0, 1.8};
        for (double h : heights) {
            // Two particles half a turn apart at each of three heights give six particles per
            // tick.
            for (int i = 0; i < 2; i++) {
                double angle = swirl + i * Math.PI;
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;
                client.field_1687.method_8406(isWindup ? class_2398.field_29644 : class_2398.field_11215, client.field_1724.method_23317() + x, client.field_1724.method_23318() + h, client.field_1724.method_23321() + z, 0, 0, 0);
            }
        }

        if (isWindup) {
            // Winding motes spiralling up around the player
            double spiralAngle = effect.age * 0.6;
            // Height wraps every 20 ticks: age 25 gives 2.5 % 2.0 = 0.5 above the player.
            double spiralY = (effect.age * 0.1) % 2.0;
            client.field_1687.method_8406(class_2398.field_23190, client.field_1724.method_23317() + Math.cos(spiralAngle) * 0.4, client.field_1724.method_23318() + spiralY, client.field_1724.method_23321() + Math.sin(spiralAngle) * 0.4, 0, 0.02, 0);
        }
    }

    private static void onActivation(class_310 client, ChronoEffect effect) {
        if (client.field_1687 == null) return;

        // Burst sound
        client.field_1687.method_8486(effect.position.field_1352, effect.position.field_1351, effect.position.field_1350, class_3417.field_26942, class_3419.field_15248, 1.0F, effect.source ? 0.5F : 1.5F, false);

        // Burst particles
        for (int i = 0; i < 20; i++) {
            client.field_1687.method_8406(class_2398.field_17909, effect.position.field_1352, effect.position.field_1351 + 1.0, effect.position.field_1350, 0, 0, 0);
            // Each of the 20 iterations adds one centred particle one block up and one particle
            // offset by up to ±0.5 on each axis, using the level's random source.
            client.field_1687.method_8406(class_2398.field_23190, effect.position.field_1352 + (client.field_1687.field_9229.method_43058() - 0.5), effect.position.field_1351 + 1.0 + (client.field_1687.field_9229.method_43058() - 0.5), effect.position.field_1350 + (client.field_1687.field_9229.method_43058() - 0.5), 0, 0, 0);
        }

        // Source effects get 15 more pairs on the local player, with the second particle spread 0
        // to 2 blocks up and drifting upward.
        if (effect.source && client.field_1724 != null) {
            // Extra burst on player
            for (int i = 0; i < 15; i++) {
                client.field_1687.method_8406(class_2398.field_17909, client.field_1724.method_23317(), client.field_1724.method_23318() + 1.0, client.field_1724.method_23321(), 0, 0, 0);
                client.field_1687.method_8406(class_2398.field_29644, client.field_1724.method_23317() + (client.field_1687.field_9229.method_43058() - 0.5), client.field_1724.method_23318() + client.field_1687.field_9229.method_43058() * 2.0, client.field_1724.method_23321() + (client.field_1687.field_9229.method_43058() - 0.5), 0, 0.1, 0);
            }
        }
    }

    private static void spawnParticles(class_310 client, ChronoEffect effect) {
        // This guard repeats tick's own check so the method stays valid if it is called from
        // elsewhere.
        if (client.field_1687 == null) {
            return;
        }

        boolean isWindup = effect.age < effect.teleportDelayTicks;
        double radius;
        
        if (isWindup) {
            // Shrink inward
            double progress = effect.age / (double) effect.teleportDelayTicks;
            radius = (1.0 - progress) * 1.2 + 0.2;
        } else {
            // Expand outward
            double progress = (effect.age - effect.teleportDelayTicks) / (double) (effect.durationTicks - effect.teleportDelayTicks);
            radius = 0.2 + 1.8 * progress;
        }

        // The destination ring is offset by π so the two sides swirl out of phase.
        double swirl = effect.age * 0.4 + (effect.source ? 0.0 : Math.PI);
        // Particles are evenly spaced: four at 90° apart during windup, two at 180° afterwards.
        int particleCount = isWindup ? 4 : 2;

        for (int index = 0; index < particleCount; index++) {
            double angle = swirl + index * ((Math.PI * 2.0) / particleCount);
            double xOffset = Math.cos(angle) * radius;
            double zOffset = Math.sin(angle) * radius;
            // Vertical offset bobs between 0.5 and 1.1 above the anchor, with each particle
            // phase-shifted by its index.
            double yOffset = 0.8 + Math.sin(effect.age * 0.2 + index) * 0.3;

            double anchorX = effect.position.field_1352;
            double anchorY = effect.position.field_1351;
            double anchorZ = effect.position.field_1350;

            // Source effects track the local player; destination effects stay at the position
            // received from the server.
            if (effect.source && client.field_1724 != null) {
                anchorX = client.field_1724.method_23317();
                anchorY = client.field_1724.method_23318();
                anchorZ = client.field_1724.method_23321();
            }

            if (isWindup) {
                // Windup: particles drift toward the anchor
                client.field_1687.method_8406(
                        effect.source ? class_2398.field_29644 : class_2398.field_11214,
                        anchorX + xOffset,
                        anchorY + yOffset,
                        anchorZ + zOffset,
                        -xOffset * 0.05,
                        0.02,
                        -zOffset * 0.05);
            } else {
                // After teleport: slowly rising particles
                client.field_1687.method_8406(
                        effect.source ? class_2398.field_11215 : class_2398.field_11207,
                        anchorX + xOffset,
                        anchorY + yOffset,
                        anchorZ + zOffset,
                        0.0,
                        0.01,
                        0.0);
            }
        }

        double anchorX = effect.position.field_1352;
        double anchorY = effect.position.field_1351;
        double anchorZ = effect.position.field_1350;
        // The same anchor rule is reapplied here for the ground marker below the ring.
        if (effect.source && client.field_1724 != null) {
            anchorX = client.field_1724.method_23317();
            anchorY = client.field_1724.method_23318();
            anchorZ = client.field_1724.method_23321();
        }

        // This marker spawns only on ages divisible by 5, such as 5, 10 and 15.
        if (effect.age % 5 == 0) {
            client.field_1687.method_8406(class_2398.field_11251, anchorX, anchorY + 0.1, anchorZ, 0.0, 0.02, 0.0);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class ChronoEffect {
        private final boolean source;
        private final class_5321<class_1937> dimension;
        private final class_243 position;
        private final float yaw;
        private final int durationTicks;
        private final int teleportDelayTicks;
        private int age;

        /**
         * Built only by addEffect. Yaw is kept as received.
         */
        private ChronoEffect(boolean source, class_5321<class_1937> dimension, class_243 position, float yaw, int durationTicks, int teleportDelayTicks) {
            this.source = source;
            this.dimension = dimension;
            this.position = position;
            this.yaw = yaw;
            // Clamping to at least 1 keeps a zero or negative packet value from making a
            // zero-length effect or dividing by zero in the windup progress.
            this.durationTicks = Math.max(1, durationTicks);
            this.teleportDelayTicks = Math.max(1, teleportDelayTicks);
        }
    }
}
