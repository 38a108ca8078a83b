package app.mvi

import java.util.LinkedList

class ViewEventBuffer<S : ViewState, E : Event> {

    private var view: MviView<S, E>? = null

    private val pendingEvents = LinkedList<E>()

    fun setView(view: MviView<S, E>?) {
        // Pending events are replayed oldest first before the view is stored; passing null keeps
        // them queued.
        view?.let {
            // We have a new view instance, empty pending events
            while (pendingEvents.isNotEmpty()) {
                it.handleEvent(pendingEvents.poll())
            }
        }
        this.view = view
    }

    fun clearView() {
        view = null
    }

    /**
     * Without a view, events that are not isTerminal are dropped, not kept.
     */
    fun handle(event: E) {
        val view = this.view
        if (view != null) {
            view.handleEvent(event)
        } else if (event.isTerminal) {
            // There's no view for handling the event yet, and we're interested in receiving it once the
            // view becomes available, so push to the queue.
            pendingEvents.add(event)
        }
    }
}
