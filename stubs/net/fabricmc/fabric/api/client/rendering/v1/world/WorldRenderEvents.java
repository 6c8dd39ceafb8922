// Stand-in for Fabric API's world render events (not served by any registry). The context handed
// to the handlers is the client.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_310;
import standin.Event;

public final class WorldRenderEvents {
    /** Fired each frame once the world is drawn, before the screen on top. */
    public static final Event<class_310> END_MAIN = new Event<>();

    private WorldRenderEvents() {
    }
}
