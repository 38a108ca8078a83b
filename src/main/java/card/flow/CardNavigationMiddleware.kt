package card.flow

import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.FinalPaymentState
import app.cardpayment2.InitialPaymentState
import app.cards.CardStorage
import app.mvi.Middleware
import app.screen.StartStopListener
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Turns failure, cancellation and timeout actions into navigation commands. Failure also reports
 * analytics, and cancellation also cleans up storage. The three reactions run side by side in one
 * merged stream, and the middleware never emits actions back to the store.
 */
internal class CardNavigationMiddleware(
    private val paymentResultRepository: CardStorage,
    private val cardAnalyticsProvider: StartStopListener
) : Middleware<CardPaymentResultState, FinalPaymentState, app.mvi.Event, InitialPaymentState> {

    override fun bind(
        states: Observable<CardPaymentResultState>,
        actions: Observable<FinalPaymentState>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<InitialPaymentState>
    ): Observable<FinalPaymentState> {
        return Observable
            .merge(
                actions.ofType(FinalPaymentState.FinalPaymentStateFailed::class.java)
                    .doOnNext { result ->
                        cardAnalyticsProvider.onFailed()
                        // Analytics are reported before the navigation command is sent.
                        navigationCommands.accept(InitialPaymentState.InitialPaymentStateProcessing)
                    },
                actions.ofType(FinalPaymentState.FinalPaymentStateCancelled::class.java)
                    .withLatestFrom(states)
                    .switchMapSingle { (_, state) ->
                        Completable.merge(
                            listOf(
                                paymentResultRepository.clear(),
                                paymentResultRepository.deleteCard(state.cardId)
                            )
                        )
                            .toSingleDefault(Unit)
                            .onErrorReturnItem(Unit)
                    }
                    .doOnNext {
                        // Reached after cleanup for each cancellation. withLatestFrom drops
                        // cancellations that arrive before any state. Both deletions run
                        // concurrently, and their errors are replaced by Unit. switchMapSingle
                        // abandons an unfinished cleanup when a newer cancellation arrives.
                        navigationCommands.accept(InitialPaymentState.InitialPaymentStateNew)
                    },
                actions.ofType(FinalPaymentState.FinalPaymentStateTimeout::class.java)
                    .doOnNext {
                        navigationCommands.accept(InitialPaymentState.InitialPaymentStateDone)
                    }
            )
            .switchMap { Observable.never<FinalPaymentState>() }
    }
}
