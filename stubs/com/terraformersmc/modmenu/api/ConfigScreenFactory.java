// Stand-in for Mod Menu's config screen factory (not served by any registry).
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    /** Gives the config screen; closing it shows the parent again. */
    S create(class_437 parent);
}
