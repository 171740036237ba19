package host;

import com.garvedor.mrportal.portal.TeleportRequestService;
import com.garvedor.mrportal.waypoint.WaypointData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

// The example host: plays the game's and the loader's part. It starts the mod from fabric.mod.json,
// makes a server with the overworld and the nether and one player, runs the teleport requests of its
// command line (each five words: quick or portal, a dimension id, x, y, z) through the portal mod,
// and prints what the player sees and hears each tick.
public final class ExampleHost {
    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        startMod();
        MinecraftServer server = new MinecraftServer();
        class_3218 overworld = server.addWorld("minecraft:overworld");
        server.addWorld("minecraft:the_nether");
        class_3222 player = new class_3222(server, overworld, "Steve");
        player.method_14251(overworld, 0.5D, 64.0D, 0.5D, 90.0F, 0.0F);
        sync(player);
        boolean pushed = false;
        for (int index = 0; index + 4 < args.length; index += 5) {
            WaypointData waypoint = new WaypointData("request " + (index / 5 + 1), MinecraftServer.dimension(args[index + 1]), Double.parseDouble(args[index + 2]), Double.parseDouble(args[index + 3]), Double.parseDouble(args[index + 4]));
            System.out.println("== " + waypoint.id() + ": " + String.join(" ", Arrays.copyOfRange(args, index, index + 5)));
            boolean result = args[index].equals("quick") ? TeleportRequestService.quickFavorite(player, waypoint) : TeleportRequestService.portalTeleport(player, waypoint);
            System.out.println("   request returned " + result);
            show(server, player, null);
            int particles = 0;
            for (int ticks = 1; ticks <= 3 || particles > 0; ticks++) {
                tick(server, player);
                particles = show(server, player, String.format("tick %d | %s %s yaw %.1f", server.method_3780(), player.method_51469().method_27983().method_29177(), player.method_19538(), player.method_36454()));
                if (!pushed && ticks == 5 && particles > 0) {
                    pushed = true;
                    class_243 pos = player.method_19538();
                    player.pos = new class_243(pos.field_1352 + 1.0D, pos.field_1351, pos.field_1350);
                    System.out.println("   the player walks one block east to " + player.method_19538());
                }
            }
        }
    }

    /**
     * Runs the "main" entrypoints of fabric.mod.json, then the "client" ones, as the loader does.
     */
    public static void startMod() throws Exception {
        JsonObject entrypoints = MixinAgent.modJson().getAsJsonObject("entrypoints");
        for (JsonElement entry : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /**
     * One server tick, then one client tick with the client in step with the player.
     */
    public static void tick(MinecraftServer server, class_3222 player) {
        server.tick();
        sync(player);
        class_310.method_1551().tick();
    }

    /**
     * Puts the client in the player's dimension and position, as single player keeps it.
     */
    public static void sync(class_3222 player) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || !client.field_1687.method_27983().equals(player.method_51469().method_27983())) {
            client.field_1687 = new class_1937(player.method_51469().method_27983());
        }
        if (client.field_1724 == null) {
            client.field_1724 = new class_1297();
        }
        client.field_1724.pos = player.method_19538();
    }

    /**
     * Prints the line, if any, with the client's particles by type, then the sounds and messages;
     * clears them all, and returns how many particles there were.
     */
    private static int show(MinecraftServer server, class_3222 player, String line) {
        class_1937 client = class_310.method_1551().field_1687;
        Map<class_2398, Integer> particles = new TreeMap<>();
        client.particles.forEach(particle -> particles.merge(particle, 1, Integer::sum));
        if (line != null) {
            System.out.println(line + (particles.isEmpty() ? "" : " | particles " + particles));
        }
        int count = client.particles.size();
        client.particles.clear();
        for (class_1937 world : server.worlds.values()) {
            world.sounds.forEach(sound -> System.out.println("   server sound in " + world.method_27983().method_29177() + ": " + sound));
            world.sounds.clear();
        }
        client.sounds.forEach(sound -> System.out.println("   client sound: " + sound));
        client.sounds.clear();
        player.messages.forEach(message -> System.out.println("   message " + message));
        player.messages.clear();
        return count;
    }
}
