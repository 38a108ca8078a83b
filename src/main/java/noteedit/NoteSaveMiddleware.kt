/*
 * Turns each Delete action into a save of the latest state's text. The stream emits Save first,
 * then Retry once the write completes. On Retry, reloadNote and emitFinished run as side effects.
 * A failure is sent as a SaveError event and then becomes a Back action.
 */
package noteedit

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.note.edit.EditEvent
import app.note.edit.EditStateBase
import app.note.edit.LoadState
import app.note.edit.SaveOutcome
import app.note.edit.ScreenEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import messaging.operations.MessageOperations

class NoteSaveMiddleware<S : EditStateBase, A : EditEvent>(
    private val noteEditRepository: MessageOperations,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<S, A, SaveOutcome, LoadState>() {

    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<SaveOutcome>,
        navigationCommands: Consumer<LoadState>
    ): Observable<A> {
        // withLatestFrom drops any Delete action that arrives before the first state. switchMap
        // disposes an unfinished save when a newer Delete comes in.
        return actions.ofType(ScreenEvent.Action2.Delete::class.java)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                handleSaveRequest(navigationCommands, events, state)
            } as Observable<A>
    }

    private fun handleSaveRequest(
        navigationCommands: Consumer<LoadState>,
        events: Consumer<SaveOutcome>,
        state: EditStateBase
    ): Observable<EditEvent> {
        val noteId = state.noteId
        // An existing note is updated, a new one is sent under the operation id
        val upsertion = if (noteId != null) {
            noteEditRepository.updateNote(noteId, state.text)
        } else {
            noteEditRepository.sendMessage(state.operationId, state.text)
        }
        // doOnError runs before onErrorReturn, so the SaveError event goes out before the Back
        // action. The two doOnNext calls run in order, so clear() runs before Loading is sent.
        return upsertion
            .andThen(Observable.just<EditEvent>(ScreenEvent.Action2.Retry))
            .doOnNext(::reloadNote)
            .doOnNext { emitFinished(navigationCommands, it) }
            .doOnError { emitError(events, it) }
            .onErrorReturn(::toErrorAction)
            .startWith(ScreenEvent.Action2.Save)
    }

    private fun reloadNote(event: EditEvent?) {
        // Calls clear() on the repository and ignores the event.
        noteEditRepository.clear()
    }

    private fun emitFinished(navigationCommands: Consumer<LoadState>, it: EditEvent?) {
        navigationCommands.accept(LoadState.Loading)
    }

    private fun emitError(events: Consumer<SaveOutcome>, it: Throwable) {
        events.accept(SaveOutcome.SaveError(errorHandler.handle(it)))
    }

    /**
     * The throwable is ignored here, because its handled form reaches events only through
     * emitError.
     */
    private fun toErrorAction(it: Throwable): EditEvent {
        return ScreenEvent.Action2.Back
    }
}
