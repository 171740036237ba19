package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// Stands in for the game's player list: the players on the server by uuid.
public class class_3324 {
    public final Map<UUID, class_3222> players = new HashMap<>();

    public class_3222 method_14602(UUID id) {
        return this.players.get(id);
    }
}
