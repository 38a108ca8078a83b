/*
 * Resolves the recipient for a phone number while it is typed, and reports the outcome as
 * phone-state actions. The phone-length filter runs before withLatestFrom and switchMap, so a
 * rejected phone never cancels a lookup already in flight. Each accepted phone emits
 * PhoneStateReset first, then the results. Analytics count failed lookups, whether they come back
 * as an Error result or as a thrown error.
 */
package app.payment.contacts

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.p2p.withdrawal.IxviLixRepository
import app.p2p.withdrawal.IxviLixResult
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import app.screen.PaymentAnalytics
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

internal class PhoneCheckProcessor(
        private val repository: IxviLixRepository,
        private val analytics: PaymentAnalytics,
        private val errorHandler: ErrorHandler
) : LoggingMiddleware<IxviLixState, WalletAction, PaymentSubmitState, PaymentNavigation>() {

    override fun bind(
            states: Observable<IxviLixState>,
            actions: Observable<WalletAction>,
            events: Consumer<PaymentSubmitState>,
            navigationCommands: Consumer<PaymentNavigation>
    ): Observable<WalletAction> {
        return actions
                .ofType(WalletAction.PhoneState.OnFocusPhoneChanged::class.java)
                .filter(::isValidPhoneLength)
                .withLatestFrom(states)
                .switchMap(::checkPhone)
    }

    // Only phones between 7 and 15 characters long are checked
    private fun isValidPhoneLength(action: WalletAction.PhoneState.OnFocusPhoneChanged) =
            7 <= action.phone.length && action.phone.length < 16

    private fun checkPhone(
            pair: Pair<WalletAction.PhoneState.OnFocusPhoneChanged, IxviLixState>
    ): Observable<WalletAction> {
        // The lookup also sends the state's own phone and the invite precalc method id, or null
        // when no invite method is set.
        val (focusedAction, state) = pair
        return repository.resolveUser(focusedAction.phone,
                state.yourPhone,
                state.invitePrecalcMethod?.id)
                .doOnSuccess(::onPhoneCheckResult)
                .doOnError(::onPhoneCheckError)
                .toObservable()
                .flatMap { buildPhoneCheckActions(state, it) }
                .onErrorReturn(::toPhoneCheckError)
                .startWith(WalletAction.PhoneState.PhoneStateReset)
    }

    private fun onPhoneCheckResult(phoneCheckResult: IxviLixResult) {
        if (phoneCheckResult is IxviLixResult.Error) {
            analytics.trackError()
        }
    }

    private fun onPhoneCheckError(error: Throwable) {
        analytics.trackError()
    }

    /**
     * On success, any amount already entered is re-sent as OnAmountChanged, the action
     * SubmitWithdrawalProcessor precalculates on, so the total is worked out again for the new
     * recipient. With an entered amount of "250", the emitted actions are Success(user) and then
     * OnAmountChanged("250").
     */
    private fun buildPhoneCheckActions(state: IxviLixState, phoneCheckResult: IxviLixResult): Observable<WalletAction> {
        val finalActions = ArrayList<WalletAction>()
        if (phoneCheckResult is IxviLixResult.Success) {
            finalActions.add(WalletAction.PhoneState.Success(phoneCheckResult.user))
            if (state.enteredAmount.isNotEmpty()) {
                finalActions.add(WalletAction.AmountAction.OnAmountChanged(state.enteredAmount))
            }
        } else if (phoneCheckResult is IxviLixResult.Error) {
            finalActions.add(WalletAction.PhoneState.Error(phoneCheckResult.error))
        } else if (phoneCheckResult == IxviLixResult.Empty) {
            // This exception is thrown inside flatMap, after doOnError, so analytics do not count
            // it. onErrorReturn still turns it into a PhoneState.Error through errorHandler.
            throw IllegalStateException("Phone check should happen on this action")
        }
        return Observable.fromIterable(finalActions)
    }

    private fun toPhoneCheckError(e: Throwable) = WalletAction.PhoneState.Error(errorHandler.handle(e))

}
