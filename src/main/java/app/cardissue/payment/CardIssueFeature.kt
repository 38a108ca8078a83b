/*
 * Turns four kinds of card payment actions into navigation commands and sends no events of its own
 * back to the store. Each branch filters one action type out of the actions stream and sends its
 * navigation command as a side effect. It then switchMaps to an empty observable, which swallows
 * the item. A Confirmed action also reads the latest state, so that the confirm listener is called
 * only in card issue flows before navigating to close.
 */
package app.cardissue.payment

import app.screen.ConfirmListener
import cardpayment.state.CardPaymentEvent
import cardpayment.state.CardPaymentFailure
import cardpayment.state.CardPaymentNavigation
import cardpayment.state.CardPaymentState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import app.mvi.LoggingMiddleware
import app.payments3.Flow

internal class CardIssueFeature(
    private val cardIssueAnalyticsProvider: ConfirmListener,
) : LoggingMiddleware<CardPaymentState, CardPaymentEvent, CardPaymentFailure, CardPaymentNavigation>() {

    override fun bind(
        states: Observable<CardPaymentState>,
        actions: Observable<CardPaymentEvent>,
        events: Consumer<CardPaymentFailure>,
        navigationCommands: Consumer<CardPaymentNavigation>
    ): Observable<CardPaymentEvent> {
        val navigateToBack: Observable<CardPaymentEvent> =
            actions
                .ofType(CardPaymentEvent.Paid::class.java)
                .doOnNext { navigationCommands.accept(CardPaymentNavigation.ToBack) }
                .switchMap { Observable.empty<CardPaymentEvent>() }

        val navigateToStart: Observable<CardPaymentEvent> =
            actions
                .ofType(CardPaymentEvent.Closed::class.java)
                .doOnNext { navigationCommands.accept(CardPaymentNavigation.ToStart) }
                .switchMap { Observable.empty<CardPaymentEvent>() }

        val navigateToHome: Observable<CardPaymentEvent> =
            actions
                .ofType(CardPaymentEvent.Retried::class.java)
                .doOnNext { navigationCommands.accept(CardPaymentNavigation.ToHome) }
                .switchMap { Observable.empty<CardPaymentEvent>() }

        // withLatestFrom drops a Confirmed that arrives before any state has been emitted, so
        // neither the listener call nor ToClose happens for it. Otherwise the listener runs before
        // ToClose, because the two doOnNext steps run in order.
        val navigateToClose: Observable<CardPaymentEvent> =
            actions
                .ofType(CardPaymentEvent.Confirmed::class.java)
                .withLatestFrom(states)
                .doOnNext { (_, state) ->
                    when (state.cardPaymentFlow) {
                        is Flow.CardIssueFlow -> {
                            cardIssueAnalyticsProvider.onConfirm()
                        }
                        else -> {
                            Unit
                        }
                    }
                }
                .doOnNext { navigationCommands.accept(CardPaymentNavigation.ToClose) }
                .switchMap { Observable.empty<CardPaymentEvent>() }

        // The merged stream never emits events. The four branches run independently, so their
        // commands go out in the order the actions arrive.
        return Observable.merge(
            navigateToBack,
            navigateToStart,
            navigateToHome,
            navigateToClose,
        )
    }
}
