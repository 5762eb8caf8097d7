// Stand-in for Fabric API's EventFactory: an event whose invoker calls every listener.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {

    @SuppressWarnings("unchecked")
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        Event<T> event = new Event<>() {
            private final List<T> listeners = new ArrayList<>();

            @Override
            public void register(T listener) {
                // A null listener is accepted here; Fabric throws a NullPointerException for it.
                listeners.add(listener);
                invoker = invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
            }
        };
        event.invoker = invokerFactory.apply((T[]) Array.newInstance(type, 0));
        return event;
    }
}
