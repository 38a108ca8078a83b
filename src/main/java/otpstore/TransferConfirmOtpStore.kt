/*
 * The store pairs a reducer with one middleware around the typed OTP. Proceed sets the confirm
 * button to loading. The middleware then sends the latest code for the payment's hash over the
 * BLIK_OTP channel. If that succeeds, it opens the payment result and emits Confirmed. If it
 * fails, it shows the error and emits ConfirmFailed, which the reducer shows under the input.
 * Every later action turns the loading flag off again.
 */
package otpstore

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.payments3.OtpChannel
import app.transfer4.TransferRemoteApi
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import schedulers.SchedulersProvider
import transferotp.CyleRiaAction
import transferotp.CyleRiaEvent
import transferotp.CyleRiaNavigationCommand
import transferotp.CyleRiaState

/**
 * Store of the OTP transfer confirmation: keeps the typed code, sends it for the payment on
 * proceed and then opens the payment result.
 */
class TransferConfirmOtpStore(
    transferApi: TransferRemoteApi,
    errorHandler: ErrorHandler,
    schedulersProvider: SchedulersProvider,
    initialState: CyleRiaState,
) : MviStore<CyleRiaState, CyleRiaAction, CyleRiaEvent, CyleRiaNavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = TransferConfirmOtpReducer(),
    middlewares = setOf(ConfirmOtpMiddleware(transferApi, errorHandler)),
    initialState = initialState,
)

internal class TransferConfirmOtpReducer : Reducer<CyleRiaState, CyleRiaAction> {
    /**
     * StateChanged takes the incoming state but rebuilds the button from the current one, enabled
     * only for a non-empty code; e.g. code "" gives enabled false, "4" gives true, and the current
     * loading flag is kept.
     */
    override fun reduce(action: CyleRiaAction, state: CyleRiaState): CyleRiaState = when (action) {
        is CyleRiaAction.StateChanged -> action.state.copy(confirmButton = state.confirmButton.copy(enabled = action.state.data.code.isNotEmpty()))
        is CyleRiaAction.Proceed -> state.copy(confirmButton = state.confirmButton.copy(loading = true))
        is CyleRiaAction.ConfirmFailed -> state.copy(
            confirmButton = state.confirmButton.copy(loading = false),
            inputField = state.inputField.copy(error = action.error.message),
        )
        is CyleRiaAction.Initial.Start, is CyleRiaAction.Refresh -> state.copy(confirmButton = state.confirmButton.copy(loading = false))
        is CyleRiaAction.Confirmed -> state.copy(confirmButton = state.confirmButton.copy(loading = false))
    }
}

internal class ConfirmOtpMiddleware(
    private val transferApi: TransferRemoteApi,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<CyleRiaState, CyleRiaAction, CyleRiaEvent, CyleRiaNavigationCommand>() {
    /**
     * Proceed before any state has been emitted is dropped by withLatestFrom. switchMap drops an
     * earlier confirmation still in flight when a new Proceed arrives, so only the latest
     * request's result is acted on.
     */
    override fun bind(
        states: Observable<CyleRiaState>,
        actions: Observable<CyleRiaAction>,
        events: Consumer<CyleRiaEvent>,
        navigationCommands: Consumer<CyleRiaNavigationCommand>,
    ): Observable<CyleRiaAction> =
        actions.ofType(CyleRiaAction.Proceed::class.java)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                transferApi.confirmPaymentToken(state.data.paymentIdHash, OtpChannel.BLIK_OTP, state.data.code)
                    .andThen(Observable.fromCallable<CyleRiaAction> {
                        // This runs only after the confirmation completes, and navigation is sent
                        // before Confirmed reaches the reducer.
                        navigationCommands.accept(CyleRiaNavigationCommand.GoToPaymentResult(state.data))
                        CyleRiaAction.Confirmed
                    })
                    .onErrorReturn {
                        // The handled error goes both to the one-off event and into ConfirmFailed,
                        // whose message the reducer puts on the input field; onErrorReturn ends
                        // only this inner stream, so later Proceed actions still work.
                        val error = errorHandler.handle(it)
                        events.accept(CyleRiaEvent.ShowError(error))
                        CyleRiaAction.ConfirmFailed(error)
                    }
            }
}
