/*
 * Builds the goal edit screen's MVI store from a reducer and a single middleware. The reducer
 * keeps the loaded goal and the refreshing, closing and error fields. The middleware takes the
 * goal id from the first state. It loads the goal, follows later saves of it, reloads it on
 * SaveIntent, and sends navigation effects only once a goal is present. Results come back as
 * GoalLoaded or GoalLoadFailed, which the reducer folds into state.
 */
package app.reducer

import app.error.ErrorHandler
import app.goaledit.model.GoalEditEffect
import app.goaledit.model.GoalEditEvent
import app.goaledit.model.GoalEditIntent
import app.goaledit.model.GoalEditState
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import goals.GoalRepository
import goals.GoalStatus
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider

/**
 * The goal edit screen's store: it loads the goal by the state's id,
 * reloads it on refresh, and turns the screen's intents into navigation to the name and comment
 * editors, the close confirmation and the goal closing screen.
 */
class GoalEditStore(
    schedulersProvider: SchedulersProvider,
    goalRepository: GoalRepository,
    errorHandler: ErrorHandler,
    initialState: GoalEditState,
) : MviStore<GoalEditState, GoalEditIntent, GoalEditEvent, GoalEditEffect>(
    schedulersProvider,
    GoalEditReducer,
    setOf(GoalEditMiddleware(goalRepository, errorHandler, schedulersProvider)),
    initialState,
)

/**
 * GoalLoadFailed shows its error only while no goal is loaded. With a goal on screen the earlier
 * error stays, and the failure reaches the user only through the show-error event that load sends.
 * Any GoalLoaded clears isRefreshing, isClosing and the error.
 */
private object GoalEditReducer : Reducer<GoalEditState, GoalEditIntent> {
    override fun reduce(action: GoalEditIntent, state: GoalEditState): GoalEditState = when (action) {
        is GoalEditIntent.NoteIntent.SaveIntent -> state.copy(isRefreshing = true)
        is GoalEditIntent.ConfirmIntent -> state.copy(isClosing = true)
        is GoalEditIntent.GoalLoaded -> state.copy(goal = action.goal, isRefreshing = false, isClosing = false, error = null)
        is GoalEditIntent.GoalLoadFailed -> state.copy(isRefreshing = false, error = if (state.goal == null) action.error else state.error)
        else -> state
    }
}

private class GoalEditMiddleware(
    private val goalRepository: GoalRepository,
    private val errorHandler: ErrorHandler,
    private val schedulersProvider: SchedulersProvider,
) : Middleware<GoalEditState, GoalEditIntent, GoalEditEvent, GoalEditEffect> {

    override fun bind(
        stateStream: Observable<GoalEditState>,
        actionQueue: Observable<GoalEditIntent>,
        eventQueue: Consumer<GoalEditEvent>,
        navigationQueue: Consumer<GoalEditEffect>,
    ): Observable<GoalEditIntent> {
        // Pairs an action with the newest state; withLatestFrom drops actions that arrive before
        // stateStream has emitted.
        val latest = BiFunction { action: GoalEditIntent, state: GoalEditState -> action to state }
        // Of the four merged streams, only the first three emit intents. In the repository stream,
        // null data is skipped, and distinctUntilChanged stops an unchanged goal from producing
        // another GoalLoaded.
        return Observable.merge(
            // First load from the cache, then a forced reload on each refresh
            stateStream.take(1).switchMap { load(it.id, skipCache = false, eventQueue) },
            // The goal as saved meanwhile (renamed or its note edited on the editor over this screen)
            stateStream.take(1).switchMap { goalRepository.observeSingle(it.id, Unit, false) }
                .filter { it.data != null }.map { it.data!! }.distinctUntilChanged().map<GoalEditIntent> { GoalEditIntent.GoalLoaded(it) },
            actionQueue.ofType(GoalEditIntent.NoteIntent.SaveIntent::class.java)
                .withLatestFrom(stateStream, latest)
                .switchMap { (_, state) -> load(state.id, skipCache = true, eventQueue) },
            actionQueue.withLatestFrom(stateStream, latest)
                .switchMap { (action, state) ->
                    val goal = state.goal
                    // Intents that arrive before any goal has loaded are dropped, so taps during
                    // the first load do nothing.
                    if (goal != null) {
                        when (action) {
                            GoalEditIntent.NameEditIntent -> navigationQueue.accept(GoalEditEffect.EditName(goal))
                            GoalEditIntent.NoteEditIntent -> navigationQueue.accept(GoalEditEffect.EditComment(goal))
                            // A goal that is already closed goes straight to the close result
                            GoalEditIntent.CloseIntent -> navigationQueue.accept(
                                if (goal.status == GoalStatus.CLOSED) GoalEditEffect.CloseSuccess(goal) else GoalEditEffect.CloseConfirmation
                            )
                            // The reducer has already set isClosing for ConfirmIntent, and only a
                            // later GoalLoaded clears it again.
                            GoalEditIntent.ConfirmIntent -> navigationQueue.accept(GoalEditEffect.Close(goal))
                            else -> Unit
                        }
                    }
                    // This branch only sends effects, and returning empty means switchMap adds no
                    // intents.
                    Observable.empty<GoalEditIntent>()
                },
        )
    }

    /**
     * skipCache goes to getSingle unchanged: false for the first load, true for the SaveIntent
     * reload. Errors become GoalLoadFailed so that the merged stream does not terminate.
     */
    private fun load(id: String, skipCache: Boolean, events: Consumer<GoalEditEvent>): Observable<GoalEditIntent> =
        goalRepository.getSingle(id, Unit, skipCache)
            .subscribeOn(schedulersProvider.io())
            .map<GoalEditIntent> { GoalEditIntent.GoalLoaded(it) }
            .onErrorReturn { throwable ->
                val error = errorHandler.handle(throwable)
                // The show-error event is sent before GoalLoadFailed reaches the reducer.
                events.accept(GoalEditEvent.GoalEditEventShowError(error))
                GoalEditIntent.GoalLoadFailed(error)
            }
            .toObservable()
}
