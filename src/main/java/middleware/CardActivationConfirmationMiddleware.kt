package middleware

import app.cardactivation.state.BraneNoState
import app.cardactivation.state.ConfirmationState
import app.cardactivation.state.KeypadAction
import app.cardactivation.state.NavigationEvent
import app.cards.CardsRepository
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CardStatus
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom

/**
 * The activation code screen's middleware (BraneNoStore's only one): Submit with a complete code sends
 * the card's change to ISSUED with that code. Delete marks it in progress, Confirm ends it and goes to
 * the success screen, Clear ends it with a FailedConfirmation event.
 */
class CardActivationConfirmationMiddleware(
    private val cardsRepository: CardsRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<BraneNoState, KeypadAction, ConfirmationState, NavigationEvent>() {

    override fun bind(
        states: Observable<BraneNoState>,
        actions: Observable<KeypadAction>,
        events: Consumer<ConfirmationState>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<KeypadAction> =
        actions.ofType<KeypadAction.Submit>()
            .withLatestFrom(states) { _, state -> state }
            .filter { it.isCodeComplete && !it.inProgress }
            .switchMap { state ->
                cardsRepository.submitCardRequest(
                    CardsRepository.CardRequest(
                        state.cardId,
                        state.cardStatus,
                        CardStatus.ISSUED,
                        CardsRepository.StatusChange.Parameters.ConfirmationCode(state.code)
                    )
                )
                    .doOnComplete { navigationCommands.accept(NavigationEvent.GoToSuccess(state.cardPan)) }
                    .andThen(Observable.just<KeypadAction>(KeypadAction.KeypadEventGroup.Confirm))
                    .onErrorReturn {
                        events.accept(ConfirmationState.FailedConfirmation(errorHandler.handle(it)))
                        KeypadAction.KeypadEventGroup.Clear
                    }
                    .startWith(KeypadAction.KeypadEventGroup.Delete)
            }
}
