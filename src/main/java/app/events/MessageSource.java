/*
 * Base for command emitters. Each dispatch call sends its varargs as one batch through a
 * per-instance PendingDispatcher.
 */
package app.events;

import events.Command;

import org.jetbrains.annotations.NotNull;

public abstract class MessageSource {

    private PendingDispatcher dispatcher = new PendingDispatcher();

    protected void dispatch(@NotNull Command... events) {
        dispatcher.dispatch(events);
    }

    @NotNull PendingDispatcher getDispatcher() {
        return dispatcher;
    }
}
