// Stand-in for Fabric API's client tick events (not served by any registry).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.class_310;
import standin.Event;

public final class ClientTickEvents {
    /** Fired by the game at the end of each client tick, 20 times a second. */
    public static final Event<class_310> END_CLIENT_TICK = new Event<>();

    private ClientTickEvents() {
    }
}
