/*
 * Turns select and load actions into navigation commands and fetch results for a list of card
 * payment methods. Select actions are paired with the latest state and become a Navigate command
 * sent straight to the navigation consumer, adding no actions of their own. Load actions, plus one
 * load fired on subscription, are paired with the latest state and switch into a repository fetch
 * that emits Started, then Success or Failure. The state supplies the flow and card id to both
 * paths.
 */
package app.cardpayment.flow

import cardpaymentmethodsmvi.JalvaLorAction
import app.paymentmethods.model.PaymentMethodItem as JalvaLorItem
import cardpaymentmethodsmvi.JalvaLorNavigation
import cardpaymentmethodsmvi.JalvaLorUiState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CardPaymentMethod
import app.payments3.Flow
import cards2.CardRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class JalvaLorMiddleware constructor(
        private val jalvaLorRepository: CardRepository,
        private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<JalvaLorUiState, JalvaLorAction, app.mvi.Event, JalvaLorNavigation>() {

    override fun bind(
            states: Observable<JalvaLorUiState>,
            actions: Observable<JalvaLorAction>,
            events: Consumer<app.mvi.Event>,
            navigationCommands: Consumer<JalvaLorNavigation>
    ): Observable<JalvaLorAction> {
        return Observable.merge(
                actions.ofType(JalvaLorAction.Select::class.java)
                        .withLatestFrom(states)
                        .map(::toNavigationCommand)
                        .doOnNext(navigationCommands::accept)
                        .switchMap { Observable.empty<JalvaLorAction>() },
                actions.ofType(JalvaLorAction.Load::class.java)
                        .startWith(JalvaLorAction.Load)
                        .withLatestFrom(states)
                        .switchMap(::loadJalvaLor)
        )
    }

    private fun toNavigationCommand(pair: Pair<JalvaLorAction.Select, JalvaLorUiState>): JalvaLorNavigation.Navigate {
        val (action, state) = pair
        return JalvaLorNavigation.Navigate(
                flow = state.flow,
                method = action.item.cardOption
        )
    }

    private fun loadJalvaLor(pair: Pair<*, JalvaLorUiState>): Observable<JalvaLorAction.Fetch> {
        val (_, state) = pair
        // An EmptyFlow fetches OUT transactions; any other flow fetches IN.
        val transferDirection = if (state.flow is Flow.EmptyFlow) CardRepository.TransferDirection.OUT else CardRepository.TransferDirection.IN
        return jalvaLorRepository.fetchCardTransactions(state.cardId, transferDirection)
                .map { methods -> buildMethodItems(state, methods) }
                .onErrorReturn(::toErrorResult)
                .toObservable()
                .startWith(JalvaLorAction.Fetch.Started)
    }

    /**
     * The flow's Header is inserted at index 0, so three fetched methods give four items: the
     * Header, then three PaymentMethod rows.
     */
    private fun buildMethodItems(state: JalvaLorUiState, methods: List<CardPaymentMethod>): JalvaLorAction.Fetch =
            JalvaLorAction.Fetch.Success(
                    methods
                            .map { JalvaLorItem.PaymentMethod(state.flow, it) as JalvaLorItem }
                            .toMutableList()
                            .apply { add(0, JalvaLorItem.Header(state.flow)) }
            )

    /**
     * Turning the error into a Failure action keeps the load branch alive for later Load actions
     * instead of ending the stream.
     */
    private fun toErrorResult(e: Throwable) =
            JalvaLorAction.Fetch.Failure(appErrorHandler.handle(e))
}
