package app.payment3

import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.payment12.PaymentCodeVerifier
import app.payment3.contract.PaymentAction
import app.payment3.contract.PaymentNavigationCommand
import app.payment3.contract.PaymentState
import app.payments3.OtpChannel
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

/**
 * Middleware responsible for handling the OTP submission flow.
 *
 * It reacts to [PaymentAction.OtherSelected] actions by taking the current [PaymentState] and
 * submitting the OTP request identifier and code stored in it to [PaymentCodeVerifier]. Once the
 * submission completes, [PaymentNavigationCommand.ShowOtp] is sent through the navigation
 * commands consumer.
 */
class OtpActionHandler(private val repository: PaymentCodeVerifier) : LoggingMiddleware<PaymentState, PaymentAction, Event, PaymentNavigationCommand>() {
    /**
     * Handles the stream of actions. The middleware ignores all actions that are not
     * [PaymentAction.OtherSelected] and emits no actions of its own.
     *
     * During processing the following steps happen:
     * 1. [withLatestFrom] combines the specific action with the current [PaymentState].
     * 2. The state is passed to [requestOtp] which submits the OTP request to
     *    [PaymentCodeVerifier].
     * 3. After the submission completes, [PaymentNavigationCommand.ShowOtp] is sent through the
     *    [navigationCommands] consumer.
     */
    override fun bind(
        states: Observable<PaymentState>,
        actions: Observable<PaymentAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<PaymentNavigationCommand>
    ): Observable<PaymentAction> {
        // withLatestFrom drops any OtherSelected that arrives before states has emitted once.
        // After that, each action pairs with the most recent state. flatMap runs every submission
        // independently and never cancels an earlier one.
        return actions
            .ofType(PaymentAction.OtherSelected::class.java)
            .withLatestFrom(states, ::selectState)
            .flatMap { state -> requestOtp(navigationCommands, state) }
    }

    /**
     * Picks the latest [PaymentState] for the triggering action.
     *
     * @param action action that initiated the OTP flow
     * @param state latest state from the reducer
     * @return the latest state
     */
    private fun selectState(
        action: PaymentAction.OtherSelected,
        state: PaymentState
    ) = state

    /**
     * Submits the identifier and the code of the OTP request from the current state to
     * [PaymentCodeVerifier] over the BLIK OTP channel.
     *
     * The completion of the repository call triggers sending of
     * [PaymentNavigationCommand.ShowOtp].
     *
     * @param navigationCommands consumer for one-off navigation commands
     * @param state the latest state
     * @return observable that completes without emitting any action
     */
    private fun requestOtp(
        navigationCommands: Consumer<PaymentNavigationCommand>,
        state: PaymentState
    ): ObservableSource<out PaymentAction> {
        // ShowOtp is sent only on completion. An error from submitVerificationCode skips
        // navigation and propagates into the stream returned by bind. toObservable emits no
        // items, so no action reaches the reducer.
        return repository.submitVerificationCode(state.otpRequest.id, OtpChannel.BLIK_OTP, state.otpRequest.code)
            .doOnComplete { emitNavigation(navigationCommands, state) }
            .toObservable<PaymentAction>()
    }

    private fun emitNavigation(
        navigationCommands: Consumer<PaymentNavigationCommand>,
        state: PaymentState
    ) {
        // Uses the state paired with the action, so ShowOtp carries the same otpRequest that was
        // submitted, even if the state changed meanwhile.
        navigationCommands.accept(PaymentNavigationCommand.ShowOtp(state.otpRequest))
    }
}
