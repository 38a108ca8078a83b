/*
 * Gives a processing card payment a fixed wait: seven seconds after subscription it emits
 * FinalPaymentStateUnknown. A new payment instead gets a stream that never emits or completes.
 * Only the first state decides which branch applies.
 */
package card.flow

import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.FinalPaymentState
import app.cardpayment2.InitialPaymentState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.Middleware
import schedulers.SchedulersProvider
import java.util.concurrent.TimeUnit

internal class CardTimeoutMiddleware(
    private val schedulersProvider: SchedulersProvider
) : Middleware<CardPaymentResultState, FinalPaymentState, app.mvi.Event, InitialPaymentState> {

    override fun bind(
        states: Observable<CardPaymentResultState>,
        actions: Observable<FinalPaymentState>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<InitialPaymentState>
    ): Observable<FinalPaymentState> {
        return states.firstElement()
            .flatMapObservable {
                when (it.initialState) {
                    CardPaymentResultState.InitialState.InitialStateNew -> Observable.never()
                    is CardPaymentResultState.InitialState.InitialStateProcessing -> {
                        // Subscription moves to the background scheduler. The single action
                        // arrives when the delay ends, unless the stream is disposed first.
                        Observable.just(FinalPaymentState.FinalPaymentStateUnknown)
                            .delay(7L, TimeUnit.SECONDS)
                            .subscribeOn(schedulersProvider.background())
                    }
                }
            }
    }
}
