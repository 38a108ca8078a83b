/*
 * Submits a withdrawal when a Status2.Empty action arrives and the latest form state holds a
 * successful precalculation. bind pairs the action with the newest state, builds
 * WithdrawalFormData from it, and switches to a repository submit. That submit emits Ready first,
 * then Closed on success or Error on failure. Success also sends a GoToPaymentResult navigation
 * command with the response's requestIdHash, while failure sends an OnWithdrawError event.
 * switchMap drops the result of an earlier submit once a newer one starts.
 */
package contacts.flow

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments2.PaymentProviderType
import app.rx.filterDigits
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import app.transfer.state2.findSelectedProvider
import app.withdrawal.WithdrawalRepository
import app.withdrawal.WithdrawalSubmitResponse
import app.withdrawal2.WithdrawalFormData
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class WithdrawalConfirmMiddleware internal constructor(
    private val withdrawalRepository: WithdrawalRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>() {

    /**
     * withLatestFrom takes the state current when the action arrives and drops actions that come
     * before any state has been emitted.
     */
    override fun bind(
        states: Observable<WithdrawalFormState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<WithdrawEvent>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<ScreenEvent> = actions
        .ofType(ScreenEvent.Status2.Empty::class.java)
        .withLatestFrom(states)
        .filter(::hasConfirmationStep)
        .map(::buildWithdrawalRequest)
        .switchMap(withdrawal(navigationCommands, events))

    private fun buildWithdrawalRequest(
        actionToState: Pair<ScreenEvent.Status2.Empty, WithdrawalFormState>
    ): WithdrawalFormData {
        val state = actionToState.second
        // The source account is assumed non-null; a null one throws here and ends this chain with
        // an error.
        val sourceAccount = state.selectedSourceAccount!!

        // The destination string depends on the provider: card uses the selected option's value,
        // Yandex the trimmed free text, Qiwi the phone number reduced to digits. Any other alias
        // throws UnsupportedOperationException.
        val targetDetails = when (state.selectedDestinationProviderAlias) {
            PaymentProviderType.TO_CARD ->
                state.findSelectedProvider()?.option!!.value
            PaymentProviderType.TO_YANDEX ->
                state.destinationDetailsText.trim()
            PaymentProviderType.TO_QIWI ->
                state.destinationDetailsPhoneNumber.filterDigits()
            else -> throw UnsupportedOperationException()
        }

        return WithdrawalFormData(
            providerId = state.selectedDestinationProviderAlias.providerId,
            currency = sourceAccount.currency,
            amount = state.enteredAmount,
            destinationAccount = targetDetails,
            sourceAccount = sourceAccount.id
        )
    }

    private fun hasConfirmationStep(
        actionToState: Pair<ScreenEvent.Status2.Empty, WithdrawalFormState>
    ): Boolean {
        // Only a Success precalculation lets the submit through, so Pending, Error or Unavailable
        // outcomes block confirmation.
        return actionToState.second.lastPrecalcAction is ScreenEvent.Outcome.Success
    }

    private fun withdrawal(
        navigationConsumer: Consumer<PaymentNavigation>,
        eventConsumer: Consumer<WithdrawEvent>
    ): (WithdrawalFormData) -> ObservableSource<out ScreenEvent> {
        // Ready is prepended, so it reaches the store before the submit completes.
        return {
            withdrawalRepository
                .submit(it)
                .doOnSuccess {
                    // Navigation happens before mapping to Closed, because Closed itself carries
                    // no requestIdHash.
                    navigationConsumer.accept(
                        PaymentNavigation.GoToPaymentResult(it.requestIdHash)
                    )
                }
                .map(::toCompletedAction)
                .doOnError {
                    // The failure is handled twice: here as a view event via handle(it), and again
                    // in mapErrorToAction via handle(it, false).
                    eventConsumer.accept(
                        WithdrawEvent.OnWithdrawError(
                            appErrorHandler.handle(it)
                        )
                    )
                }
                .onErrorReturn(::mapErrorToAction)
                .toObservable()
                .startWith(ScreenEvent.Status2.Ready)
        }
    }

    private fun toCompletedAction(withdrawalSubmitResponse: WithdrawalSubmitResponse): ScreenEvent =
        ScreenEvent.Status2.Closed

    private fun mapErrorToAction(it: Throwable) =
        ScreenEvent.Status2.Error(appErrorHandler.handle(it, false))
}
