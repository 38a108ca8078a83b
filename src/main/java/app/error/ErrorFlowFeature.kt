/*
 * Turns clicks on a full-screen error's primary and secondary buttons into actions and navigation,
 * reading the latest screen state to find which button type was shown. ErrorExecutors supplies
 * what each type maps to. Navigation is pushed to the given consumer as a side effect, and the
 * actions are returned to the caller.
 */
package app.error

import app.mvi.LoggingMiddleware
import com.zallavo.ui.component.ErrorComponent.ErrorAction
import com.zallavo.ui.component.ErrorComponent.ErrorButtonAction
import com.zallavo.ui.component.ErrorComponent.ErrorState
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * This feature handles:
 * RefreshClick and CallSupportClick
 */
open class ErrorFlowFeature<S : ErrorScreenState, A : Action, E : Event, NC : NavigationCommand>(
    private val executors: ErrorExecutors<A, NC>
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // withLatestFrom drops clicks that arrive before any state has been emitted, and switchMap
        // cancels an earlier click's actions when a new click comes.
        val onPrimaryErrorButtonClick = actions.ofType(ErrorClickAction::class.java)
            .withLatestFrom(states) { _, state -> state.fullScreenError }
            .switchMap { errorState ->
                when (errorState) {
                    is ErrorState.Error -> when (val action: ErrorAction = errorState.action) {
                        // A missing button gives an empty stream. For Exist, a non-null navigation
                        // command is accepted first; because accept yields Unit, the chain goes on
                        // to primaryActions. A null command falls through to the elvis, so
                        // primaryActions is returned in both cases.
                        ErrorAction.Empty -> Observable.never()
                        is ErrorAction.Exist -> executors.primaryNavigation(action.type)
                            ?.let(navigationCommands::accept)
                            ?.let { executors.primaryActions(action.type) }
                            ?: executors.primaryActions(action.type)
                    }

                    ErrorState.Empty -> Observable.never()
                }
            }

        // Same flow as the primary button, using the secondary button and the secondary executors.
        val onSecondaryErrorButtonClick = actions.ofType(SecondaryErrorClickAction::class.java)
            .withLatestFrom(states) { _, state -> state.fullScreenError }
            .switchMap { errorState ->
                when (errorState) {
                    is ErrorState.Error -> when (val action: ErrorButtonAction = errorState.secondaryAction) {
                        ErrorButtonAction.Empty -> Observable.never()
                        is ErrorButtonAction.Exist -> executors.secondaryNavigation(action.type)
                            ?.let(navigationCommands::accept)
                            ?.let { executors.secondaryActions(action.type) }
                            ?: executors.secondaryActions(action.type)
                    }

                    ErrorState.Empty -> Observable.never() // not interested in this case
                }
            }

        return Observable.merge(onPrimaryErrorButtonClick, onSecondaryErrorButtonClick)
    }
}
