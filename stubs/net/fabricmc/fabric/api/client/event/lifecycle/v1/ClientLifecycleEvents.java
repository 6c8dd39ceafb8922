// Stand-in for Fabric API's client lifecycle events (not served by any registry).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.class_310;
import standin.Event;

public final class ClientLifecycleEvents {
    /** Fired once by the game as it closes. */
    public static final Event<class_310> CLIENT_STOPPING = new Event<>();

    private ClientLifecycleEvents() {
    }
}
