package app.payment3

import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.payment3.contract.PaymentAction
import app.payment3.contract.PaymentNavigationCommand
import app.payment3.contract.PaymentState
import app.screen.Amplitude
import app.screen.PaymentOption
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

/**
 * Middleware handler that reacts to BLIK related payment actions and reports them to
 * [Amplitude].
 *
 * The middleware itself does not emit any new actions back to the reducer and therefore
 * always returns an empty stream from [bind].
 */
class BlikActionHandler(private val amplitude: Amplitude) : LoggingMiddleware<PaymentState, PaymentAction, Event, PaymentNavigationCommand>() {
    /**
     * Merges the handling of [PaymentAction.BlikSelected] and [PaymentAction.OtherSelected]
     * actions, which is delegated to [handleBlikSelected] and [handleOtherSelected].
     */
    override fun bind(
        states: Observable<PaymentState>,
        actions: Observable<PaymentAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<PaymentNavigationCommand>
    ): Observable<PaymentAction> {
        // Merging keeps the two action types independent and handled in arrival order. Neither
        // handler emits, so the returned stream never sends an action to the reducer.
        return Observable.merge(
            actions.ofType(PaymentAction.BlikSelected::class.java).flatMap(::handleBlikSelected),
            actions.ofType(PaymentAction.OtherSelected::class.java).flatMap(::handleOtherSelected)
        )
    }

    /**
     * Reports the selection of the BLIK [PaymentOption] to [Amplitude].
     *
     * @param action the triggering action
     * @return an empty observable because this middleware only performs a side effect
     */
    private fun handleBlikSelected(action: PaymentAction.BlikSelected): ObservableSource<PaymentAction> {
        // Runs synchronously inside flatMap, once per BlikSelected action. An exception thrown
        // here errors the merged stream.
        amplitude.selectOption(PaymentOption.BLIK)
        // An empty source means flatMap feeds nothing back to the reducer.
        return Observable.empty()
    }

    /**
     * Reports a [PaymentAction.OtherSelected] action for the BLIK [PaymentOption] to [Amplitude].
     *
     * @param action the triggering action
     * @return an empty observable because this middleware only performs a side effect
     */
    private fun handleOtherSelected(action: PaymentAction.OtherSelected): ObservableSource<PaymentAction> {
        // The option passed is fixed to BLIK for every OtherSelected action.
        amplitude.selectOtherOption(PaymentOption.BLIK)
        return Observable.empty()
    }
}
