/*
 * Turns card payment UI events into store events: it loads payment methods, picks one
 * automatically once they arrive, and rebuilds the selection when the user changes either side.
 * Each stream reads the state current at the moment of its action through withLatestFrom. A load
 * emits GetMethodsReceived, which the auto-selection stream consumes, so a non-empty load is
 * followed by MethodSelected. Manual selection needs a method already selected in state.
 */
package app.cardissue.payment

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CardPaymentProvider
import app.payments3.CardStatus
import app.payments3.Flow
import app.screen.ConfirmListener
import cardpayment.state.CardPaymentEvent
import cardpayment.state.CardPaymentFailure
import cardpayment.state.CardPaymentNavigation
import cardpayment.state.CardPaymentState
import cards2.CardRepository
import cards2.CardRepository.TransferDirection
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class CardPaymentMiddleware constructor(
    private val jalvaLorRepository: CardRepository,
    private val appErrorHandler: ErrorHandler,
    private val cardIssueAnalyticsProvider: ConfirmListener
) : LoggingMiddleware<CardPaymentState, CardPaymentEvent, CardPaymentFailure, CardPaymentNavigation>() {
    override fun bind(
        states: Observable<CardPaymentState>,
        actions: Observable<CardPaymentEvent>,
        events: Consumer<CardPaymentFailure>,
        navigationCommands: Consumer<CardPaymentNavigation>
    ): Observable<CardPaymentEvent> {
        // The three streams run side by side, and their outputs are fed back as events; the events
        // and navigationCommands consumers go unused.
        return Observable.mergeArray(
            handleLoadPaymentMethods(states, actions),
            selectCard(states, actions),
            combineCardSelection(states,actions)
        )
    }

    private fun handleLoadPaymentMethods(states: Observable<CardPaymentState>, actions: Observable<CardPaymentEvent>): Observable<CardPaymentEvent> {
        // startWith triggers a load on bind without an explicit refresh, but withLatestFrom drops
        // that seed if states has not emitted yet. switchMap discards an in-flight load when a new
        // Refreshed arrives.
        return (
            actions.ofType(CardPaymentEvent.Refreshed::class.java).startWith(CardPaymentEvent.Refreshed)).withLatestFrom(
            states
        ).switchMap { (_, state: CardPaymentState) ->
            val flow: Flow = state.cardPaymentFlow
            val sourceType = listOf(CardStatus.ISSUED)

            // The flow picks the query: card issue fetches by its cardId with direction IN, top-up
            // fetches ISSUED cards IN, and the empty flow fetches ISSUED cards OUT.
            val observable = when (flow) {
                is Flow.CardIssueFlow -> jalvaLorRepository.fetchCardTransactions(flow.cardId, TransferDirection.IN)
                is Flow.TopUpFlow -> jalvaLorRepository.fetchCardsByStatus(TransferDirection.IN, sourceType)
                is Flow.EmptyFlow -> jalvaLorRepository.fetchCardsByStatus(TransferDirection.OUT, sourceType)
            }

            // Dismissed is emitted first, then GetMethodsReceived or GetMethodsFailed. Turning the
            // error into an event keeps it from ending the outer stream, so later refreshes still
            // load.
            observable
                .map<CardPaymentEvent>(CardPaymentEvent::GetMethodsReceived)
                .doOnError { throwable ->
                    if (state.cardPaymentFlow is Flow.CardIssueFlow) {
                        cardIssueAnalyticsProvider.onClose()
                    }
                }
                .onErrorReturn { throwable -> CardPaymentEvent.GetMethodsFailed(appErrorHandler.handle(throwable)) }
                .toObservable()
                .startWith(CardPaymentEvent.Dismissed)
        }
    }

    // Picks the method matching the current selection, else the initial arguments, else the first one.
    private fun selectCard(
        states: Observable<CardPaymentState>,
        actions: Observable<CardPaymentEvent>,
    ): Observable<CardPaymentEvent.MethodSelected> {
        // Empty lists are filtered out here, so none of the first() fallbacks below can throw.
        return (
            actions.ofType(CardPaymentEvent.GetMethodsReceived::class.java)).withLatestFrom(
            states
        ).filter { (action, _) -> action.methods.isNotEmpty() }
            .map<CardPaymentEvent.MethodSelected> { (action: CardPaymentEvent.GetMethodsReceived, state: CardPaymentState) ->
            val method = state.selectedPaymentMethod
            val methodArgs = state.initialArgs
            // A branch with no match falls back to the first method; an empty method list selects
            // nothing.
            val selectedMethod = when {
                // The current selection wins and is matched on from id, to id and limit id, where
                // two null limits also count as a match. If that pair is gone after a refresh, the
                // first method is taken.
                method != null -> action.methods.firstOrNull { m ->
                    m.from.id == method.from.id && m.to.id == method.to.id && m.findLimit()?.id == method.findLimit()?.id
                } ?: action.methods.first()
                methodArgs is CardPaymentState.InitialArgs.MethodIds -> action.methods.firstOrNull { m ->
                    m.from.id == methodArgs.fromProviderId && m.to.id == methodArgs.toProviderId && m.findLimit()?.id == methodArgs.cardId
                } ?: action.methods.first()
                methodArgs is CardPaymentState.InitialArgs.MethodType -> {
                    // With a type argument, the card-issue and top-up flows match on the source
                    // type and the empty flow matches on the target type. Both also require the
                    // limit id to equal cardId.
                    when (state.cardPaymentFlow) {
                        is Flow.CardIssueFlow, is Flow.TopUpFlow -> action.methods.firstOrNull { m ->
                            m.from.type == methodArgs.oppositeProviderType && m.findLimit()?.id == methodArgs.cardId
                        } ?: action.methods.first()
                        is Flow.EmptyFlow -> action.methods.firstOrNull { m -> m.to.type == methodArgs.oppositeProviderType &&
                                m.findLimit()?.id == methodArgs.cardId } ?: action.methods.first()
                    }
                }
                else -> action.methods.first()
            }
            CardPaymentEvent.MethodSelected(selectedMethod)
        }
    }
    private fun combineCardSelection(
        states: Observable<CardPaymentState>,
        actions: Observable<CardPaymentEvent>
    ): Observable<CardPaymentEvent.MethodSelected> {
        // Choosing a source takes the provider at the tapped position in getMatchingCardMethods()
        // and keeps the current target. A null selection or an out-of-range position errors the
        // stream.
        val indexByIndex = (
            actions.ofType(CardPaymentEvent.OnProviderFromSelected::class.java)).withLatestFrom(
            states
        )
            .map<Triple<CardPaymentState, CardPaymentProvider, CardPaymentProvider>> { (action: CardPaymentEvent.OnProviderFromSelected, state: CardPaymentState) ->
                Triple(state, state.getMatchingCardMethods()[action.position], state.selectedPaymentMethod!!.to)
            }
        // Choosing a target does the reverse, taking the provider from
        // getMatchingPaymentMethods().
        val indexById = (
            actions.ofType(CardPaymentEvent.OnProviderToSelected::class.java)).withLatestFrom(
            states
        ).map<Triple<CardPaymentState, CardPaymentProvider, CardPaymentProvider>> { (action: CardPaymentEvent.OnProviderToSelected, state: CardPaymentState) ->
            Triple(state, state.selectedPaymentMethod!!.from, state.getMatchingPaymentMethods()[action.position])
        }
        // The pair is looked up by provider equality. For example, from A with to B throws in
        // first() when only A to C exists.
        return Observable.merge(indexByIndex, indexById)
            .map<CardPaymentEvent.MethodSelected> { (state: CardPaymentState, selectedType: CardPaymentProvider, byType: CardPaymentProvider) ->
                CardPaymentEvent.MethodSelected(
                    state.paymentMethods.first { m -> m.from == selectedType && m.to == byType }
                )
            }
    }
}
