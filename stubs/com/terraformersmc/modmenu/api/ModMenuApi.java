// Stand-in for Mod Menu's entrypoint type (not served by any registry). Mod Menu creates each
// "modmenu" entrypoint of a fabric.mod.json; its config button shows the factory's screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
