// Stand-in for Fabric Loader's client entrypoint type (not served by any registry).
package net.fabricmc.api;

public interface ClientModInitializer {
    /** Called once by the loader for each {@code client} entrypoint of a fabric.mod.json. */
    void onInitializeClient();
}
