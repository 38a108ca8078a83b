/*
 * Contract for attaching a single event sink to a dispatcher and detaching it.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

public interface Channel {
    void attach(@NotNull Sink sink);
    void detach();
}
