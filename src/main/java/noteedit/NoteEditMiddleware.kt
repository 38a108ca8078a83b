package noteedit

import app.error.ErrorHandler
import app.model2.ContentItem
import app.mvi.LoggingMiddleware
import app.note.edit.EditEvent
import app.note.edit.EditStateBase
import app.note.edit.LoadState
import app.note.edit.SaveOutcome
import app.note.edit.ScreenEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import messaging.operations.MessageOperations

class NoteEditMiddleware<S : EditStateBase, A : EditEvent>(
    private val noteEditRepository: MessageOperations,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<S, A, SaveOutcome, LoadState>() {


    /**
     * The cast is unchecked: the EditEvent actions emitted here are taken to be of type A.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<SaveOutcome>,
        navigationCommands: Consumer<LoadState>
    ): Observable<A> {
        return states.firstOrError()
            .flatMapObservable { state ->
                fetchNote(events, state)
            } as Observable<A>
    }

    /**
     * Loads the result of the state's operation. A failure goes through errorHandler and becomes a
     * Failed action rather than ending the stream. The event (which focuses the input) follows the
     * loaded note's state, so the focus does not send back the input's text from before it.
     */
    private fun fetchNote(events: Consumer<SaveOutcome>, state: EditStateBase): Observable<EditEvent> {
        return noteEditRepository.getOperationResult(state.operationId)
            .map(::toLoadedAction)
            .toObservable()
            .doAfterNext { emitEvent(events, it) }
            .onErrorReturn(::toErrorAction)
            .startWith(ScreenEvent.SaveResult.Pending)
    }

    private fun toLoadedAction(it: ContentItem.TextItem): EditEvent {
        return ScreenEvent.SaveResult.Succeeded(it)
    }

    /**
     * Always sends SaveOutcome.Saved, whatever action arrives.
     */
    private fun emitEvent(events: Consumer<SaveOutcome>, it: EditEvent?) {
        return events.accept(SaveOutcome.Saved)
    }

    private fun toErrorAction(it: Throwable): EditEvent {
        return ScreenEvent.SaveResult.Failed(errorHandler.handle(it))
    }
}
