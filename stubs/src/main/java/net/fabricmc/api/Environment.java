package net.fabricmc.api;

// Stands in for Fabric Loader's side marker: here it strips nothing.
public @interface Environment {
    EnvType value();
}
