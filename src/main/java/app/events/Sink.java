/*
 * Receiver of command batches; each deliver call gets one batch as an array, in dispatch order.
 */
package app.events;

import events.Command;

import org.jetbrains.annotations.NotNull;

public interface Sink {
    void deliver(@NotNull Command[] events);
}
