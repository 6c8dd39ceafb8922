// Part of the stand-in game: the holder behind the stand-ins of Fabric API's events. It keeps what
// is registered so that the game can fire it.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<C> {
    private final List<Consumer<C>> handlers = new ArrayList<>();

    public void register(Consumer<C> handler) {
        this.handlers.add(handler);
    }

    public void fire(C context) {
        for (Consumer<C> handler : this.handlers) {
            handler.accept(context);
        }
    }
}
