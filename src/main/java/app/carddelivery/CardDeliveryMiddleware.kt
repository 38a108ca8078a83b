/*
 * Turns card delivery screen actions into load results and navigation commands. The bind method
 * merges four streams. Refresh requests, plus one request injected at subscription, become a
 * repository load that emits Loading and then Success or Error. Continue, close and support-link
 * clicks only push navigation commands and emit no actions. The continue stream reads the latest
 * state so that the account id can be passed as the card id.
 */
package app.carddelivery

import my.CardDeliveryInfoSource as CardDeliveryInfoRepository
import valrefen.mvi.ValreFenAction as CardDeliveryAction
import valrefen.mvi.ValreFenEvent as CardDeliveryNavigation
import valrefen.mvi.ValreFenState as CardDeliveryState
import app.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import app.mvi.LoggingMiddleware

class CardDeliveryMiddleware(
    private val cardDeliveryInfoRepository: CardDeliveryInfoRepository,
    private val errorHandler: ErrorHandler
): LoggingMiddleware<CardDeliveryState, CardDeliveryAction, app.mvi.Event, CardDeliveryNavigation>() {

    /**
     * withLatestFrom drops any ContinueClicked that arrives before states has emitted, so no
     * navigation happens for that click.
     */
    override fun bind(
        states: Observable<CardDeliveryState>,
        actions: Observable<CardDeliveryAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<CardDeliveryNavigation>
    ): Observable<CardDeliveryAction> = Observable.merge(
        actions.ofType(CardDeliveryAction.RefreshRequested::class.java).startWith(CardDeliveryAction.RefreshRequested).switchMap(::loadCardDeliveryInfo),
        // Navigation-only streams never emit actions themselves
        actions.ofType(CardDeliveryAction.ContinueClicked::class.java).withLatestFrom(states)
            .doOnNext { (_, state) -> navigationCommands.accept(CardDeliveryNavigation.OpenCardPayment(cardId = state.accountId)) }
            .switchMap { Observable.never<CardDeliveryAction>() },
        actions.ofType(CardDeliveryAction.Close::class.java)
            .doOnNext { navigationCommands.accept(CardDeliveryNavigation.Dismiss) }
            .switchMap { Observable.never<CardDeliveryAction>() },
        actions.ofType(CardDeliveryAction.SupportLinkClicked::class.java)
            .doOnNext { navigationCommands.accept(CardDeliveryNavigation.OpenChat) }
            .switchMap { Observable.never<CardDeliveryAction>() }
    )

    /**
     * Because this load sits behind switchMap, a new refresh cancels one still in flight. A
     * failure becomes an Error action instead of ending the stream, so later refreshes still load.
     */
    private fun loadCardDeliveryInfo(
        @Suppress("UNUSED_PARAMETER") action: CardDeliveryAction.RefreshRequested
    ) = cardDeliveryInfoRepository.getCardDeliveryInfo()
        .map<CardDeliveryAction> { CardDeliveryAction.Result.Success(it) }
        .onErrorReturn { errorToAction(it) }
        .toObservable()
        .startWith(CardDeliveryAction.Result.Loading)

    /**
     * The error handler decides what the failure maps to, and this wraps its result in an Error
     * action.
     */
    private fun errorToAction(throwable: Throwable): CardDeliveryAction = CardDeliveryAction.Result.Error(errorHandler.handle(throwable))
}
