/*
 * Sends status change requests for the selected card: FilterApplied asks for FROZEN and
 * ShareClicked asks for ISSUED, each starting from the card's current status. Both chains ignore
 * actions unless the latest state holds a card account. They report progress through the events
 * consumer and answer with screen actions. Because of switchMap, a repeat click disposes the
 * request still in flight and starts a new one.
 */
package app.accounts.middleware

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.cards.CardsRepository
import app.error.ErrorHandler
import app.model2.PaymentAccount
import app.mvi.LoggingMiddleware
import app.payments3.CardStatus
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class CardStatusMiddleware(
    private val cardsRepository: CardsRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>() {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AlertsScreenEvent>,
        events: Consumer<ReviewEvent>,
        navigationCommands: Consumer<AccountsNavigationEvent>
    ): Observable<AlertsScreenEvent> {
        // Each chain drops actions that arrive before the first state. Its filter ensures the cast
        // in the following map succeeds.
        return Observable.merge(
            actions
                .ofType(AlertsScreenEvent.FilterApplied::class.java)
                .withLatestFrom(states)
                .filter { (_, accountState) ->
                    accountState.selectedAccount is PaymentAccount.CardAccount
                }
                .map { (_, accountState) ->
                    accountState.selectedAccount as PaymentAccount.CardAccount
                }
                .switchMap { cardAccount ->
                    cardsRepository.submitCardRequest(CardsRepository.StatusRequest(cardAccount.id, cardAccount.status, CardStatus.FROZEN))
                        .doOnComplete {
                            // For each request, startWith emits LoadingFinished first, then
                            // subscribing sends FreezeRequested. Completion then sends
                            // UnfreezeRequested and yields LoadingCancelled.
                            events.accept(ReviewEvent.FreezeFailureState.UnfreezeRequested)
                        }
                        .doOnError {
                            events.accept(ReviewEvent.FreezeFailureState.FreezeRequestFailed(appErrorHandler.handle(it)))
                        }
                        .doOnSubscribe {
                            events.accept(ReviewEvent.FreezeFailureState.FreezeRequested)
                        }
                        .toSingleDefault<AlertsScreenEvent>(AlertsScreenEvent.LoadingState.LoadingCancelled)
                        .onErrorReturn {
                            // onErrorReturn swallows the failure after FreezeRequestFailed has
                            // been sent with the handled error, so the outer stream keeps running
                            // and later actions still work.
                            AlertsScreenEvent.LoadingState.LoadingStarted
                        }
                        .toObservable()
                        .startWith(AlertsScreenEvent.LoadingState.LoadingFinished)
                },
            actions
                .ofType(AlertsScreenEvent.ShareClicked::class.java)
                .withLatestFrom(states)
                .filter { (_, accountState) ->
                    accountState.selectedAccount is PaymentAccount.CardAccount
                }
                .map { (_, accountState) ->
                    accountState.selectedAccount as PaymentAccount.CardAccount
                }
                .switchMap { cardAccount ->
                    cardsRepository.submitCardRequest(CardsRepository.StatusRequest(cardAccount.id, cardAccount.status, CardStatus.ISSUED))
                        .doOnComplete {
                            // The ISSUED chain follows the same order: ConfirmDeclined is emitted
                            // first, Frozen is sent on subscribe, and completion sends Unfrozen
                            // and yields ConfirmDismissed.
                            events.accept(ReviewEvent.FreezeFailureState.Unfrozen)
                        }
                        .doOnError {
                            events.accept(ReviewEvent.FreezeFailureState.UnfreezeRequestFailed(appErrorHandler.handle(it)))
                        }
                        .doOnSubscribe {
                            events.accept(ReviewEvent.FreezeFailureState.Frozen)
                        }
                        .toSingleDefault<AlertsScreenEvent>(AlertsScreenEvent.ConfirmState.ConfirmDismissed)
                        .onErrorReturn {
                            // A failed ISSUED request sends UnfreezeRequestFailed and yields
                            // ConfirmAccepted in place of an error, so this chain also survives
                            // failures.
                            AlertsScreenEvent.ConfirmState.ConfirmAccepted
                        }
                        .toObservable()
                        .startWith(AlertsScreenEvent.ConfirmState.ConfirmDeclined)
                }
        )
    }
}
