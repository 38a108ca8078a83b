/*
 * Works in whole batches: each dispatch either delivers one Command array or enqueues it. The FIFO
 * queue keeps batch order across a detach and a later attach.
 */
package app.events;

import java.util.LinkedList;
import java.util.Queue;

import events.Command;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Queues events while no sink is attached and delivers them once one is. */
class PendingDispatcher implements Channel {

    private Queue<Command[]> pending = new LinkedList<>();
    private Sink target;

    @Override
    public void attach(@Nullable Sink target) {
        this.target = target;

        // Target is rechecked on each pass, so the drain stops if the sink detaches while handling
        // a batch; attaching null only clears the target.
        while (!pending.isEmpty() && this.target != null) {
            dispatch(pending.poll());
        }
    }

    @Override
    public void detach() {
        this.target = null;
    }

    void dispatch(@NotNull Command[] events) {
        if (this.target != null) {
            target.deliver(events);
        } else {
            // While no sink is attached, batches accumulate with no size limit.
            pending.add(events);
        }
    }
}
