package app.events;

import events.Event;

import org.jetbrains.annotations.NotNull;

public interface Sink {
    /**
     * Receives one dispatched batch at a time, with events in dispatch order.
     */
    void deliver(@NotNull Event[] events);
}
