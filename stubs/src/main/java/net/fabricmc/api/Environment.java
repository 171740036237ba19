package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stands in for Fabric Loader's side marker: here it marks and strips nothing.
@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    EnvType value();
}
