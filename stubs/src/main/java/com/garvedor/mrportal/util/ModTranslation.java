package com.garvedor.mrportal.util;

// Stands in for the portal mod's translations. No language file is loaded here, so a key shows as
// itself, as the game shows a key that has no translation.
public final class ModTranslation {
    private ModTranslation() {
    }

    public static String get(String key) {
        return key;
    }
}
