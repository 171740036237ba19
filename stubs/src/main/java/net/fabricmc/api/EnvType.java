package net.fabricmc.api;

// Stands in for Fabric Loader's sides.
public enum EnvType {
    CLIENT, SERVER
}
