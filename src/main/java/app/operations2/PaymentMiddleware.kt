/*
 * Handles the two repeat-payment clicks. A card repeat navigates straight away with the click's
 * details, while a transfer repeat first fetches the payment by id, records an analytics event and
 * navigates with the fetched methodId. The transfer branch is the only one that emits an action,
 * OnRepeatTransferFinished, whether the fetch succeeds or fails.
 */
package app.operations2

import app.mvi.LoggingMiddleware
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import app.payments.PaymentFetcher
import schedulers.SchedulersProvider
import app.screen.Amplitude2
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class PaymentMiddleware(
    private val operationSource: PaymentFetcher,
    private val schedulersProvider: SchedulersProvider,
    private val amplitudeAnalytics: Amplitude2
) : LoggingMiddleware<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect>() {

    override fun bind(
        states: Observable<OperationDetailsState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<NoteSavingResult>,
        navigationCommands: Consumer<NavigationEffect>
    ): Observable<ScreenEvent> {
        // Both branches debounce for 300 ms on the provided scheduler, so only the last click of a
        // burst counts: clicks at 0, 200 and 600 ms yield two items, emitted at 500 and 900 ms.
        // flatMapSingle lets transfer fetches overlap instead of cancelling earlier ones.
        return Observable.merge(
            actions.ofType(ScreenEvent.OnRepeatCardPaymentClick::class.java)
                .debounce(300, TimeUnit.MILLISECONDS, schedulersProvider.scheduler())
                .map(ScreenEvent.OnRepeatCardPaymentClick::details)
                .doOnNext { details -> navigationCommands.accept(NavigationEffect.GoRepeatExternalCardPayment(details)) }
                .switchMap { Observable.never<ScreenEvent>() },
            actions.ofType(ScreenEvent.OnRepeatTransferPaymentClick::class.java)
                .debounce(300, TimeUnit.MILLISECONDS, schedulersProvider.scheduler())
                .map(ScreenEvent.OnRepeatTransferPaymentClick::details)
                .flatMapSingle { details ->
                    operationSource.fetchById(details.id)
                        .map { response ->
                            amplitudeAnalytics.trackRepeatPayment(
                                details.fromMethod ?: "",
                                details.fromSum.currency.name,
                                details.toMethod ?: "",
                                details.toCurrency.name
                            )
                            // Analytics is tracked inside map before navigation, with null methods
                            // sent as empty strings. An exception here or from the fetch skips
                            // navigation, and the inner onErrorReturn still emits
                            // OnRepeatTransferFinished. The outer onErrorReturn only catches
                            // errors from the action stream itself, and then the merged stream
                            // ends.
                            response.body to details
                        }
                        .doOnSuccess { pair ->
                            navigationCommands.accept(
                                NavigationEffect.GoRepeatCardToCardPayment(
                                    pair.second,
                                    pair.first.methodId
                                )
                            )
                        }
                        .map<ScreenEvent> { ScreenEvent.OnRepeatTransferFinished }
                        .onErrorReturn { ScreenEvent.OnRepeatTransferFinished }
                        .subscribeOn(schedulersProvider.scheduler())
                }
                .onErrorReturn { ScreenEvent.OnRepeatTransferFinished }
        )
    }

    private companion object
}
