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
        // The click carries no data. What the button does comes from the error state of the latest
        // screen state.
        val onPrimaryErrorButtonClick = actions.ofType(PrimaryErrorButtonClick::class.java)
            .withLatestFrom(states) { _, state -> state.fullScreenError }
            .switchMap { errorState ->
                when (errorState) {
                    is ErrorState.ErrorContentState -> when (val action: ErrorAction = errorState.primaryAction) {
                        // For RefreshClick, a non-null navigation command is sent first, and the
                        // primary actions run either way. The elvis branch is reached only when
                        // the command is null, because accept yields Unit.
                        ErrorAction.EmptyAction -> Observable.never()
                        is ErrorAction.RefreshClick -> executors.primaryNavigation(action.buttonType)
                            ?.let(navigationCommands::accept)
                            ?.let { executors.primaryActions(action.buttonType) }
                            ?: executors.primaryActions(action.buttonType)
                    }

                    // A click while no error is shown gives the same result as an empty action.
                    ErrorState.NoErrorState -> Observable.never()
                }
            }

        val onSecondaryErrorButtonClick = actions.ofType(SecondaryErrorButtonClick::class.java)
            .withLatestFrom(states) { _, state -> state.fullScreenError }
            .switchMap { errorState ->
                when (errorState) {
                    is ErrorState.ErrorContentState -> when (val action: ErrorButtonAction = errorState.secondaryAction) {
                        // CallSupportClick follows the same order: secondary navigation is sent
                        // first if present, then the secondary actions always run.
                        ErrorButtonAction.EmptySecondaryButton -> Observable.never()
                        is ErrorButtonAction.CallSupportClick -> executors.secondaryNavigation(action.buttonType)
                            ?.let(navigationCommands::accept)
                            ?.let { executors.secondaryActions(action.buttonType) }
                            ?: executors.secondaryActions(action.buttonType)
                    }

                    ErrorState.NoErrorState -> Observable.never() // not interested in this case
                }
            }

        // Both click paths feed the single action stream returned to the middleware.
        return Observable.merge(onPrimaryErrorButtonClick, onSecondaryErrorButtonClick)
    }
}
