/*
 * Precalculates a withdrawal as the amount changes. OnAmountChanged actions are debounced by one
 * second and paired with the latest state. The result is reported as OnPrecalcStatusChanged, which
 * is the same action type PhoneCheckProcessor and WithdrawalLoadProcessor emit as OnAmountChanged
 * inputs. When the state lacks the data a request needs, a fixed status is emitted and the
 * repository is not called. Analytics count every failed precalculation.
 */
package app.payment.contacts

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.p2p.withdrawal.IxviLixRepository
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import app.payment5.PrecalcRequest.Direction
import app.payment5.TransferResult
import app.payments3.StringAmount
import app.screen.PaymentAnalytics
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit

internal class SubmitWithdrawalProcessor(private val repository: IxviLixRepository,
                                private val analytics: PaymentAnalytics,
                                private val errorHandler: ErrorHandler) : LoggingMiddleware<IxviLixState, WalletAction, PaymentSubmitState, PaymentNavigation>() {

    override fun bind(
            states: Observable<IxviLixState>,
            actions: Observable<WalletAction>,
            events: Consumer<PaymentSubmitState>,
            navigationCommands: Consumer<PaymentNavigation>): Observable<WalletAction> {
        return actions.ofType(WalletAction.AmountAction.OnAmountChanged::class.java)
                .debounce(1, TimeUnit.SECONDS)
                .withLatestFrom(states)
                .switchMap(::submitWithdrawal)
    }

    /**
     * The amount is read from the state, not from the action, so the state must already hold the
     * latest entered amount.
     */
    private fun submitWithdrawal(pair: Pair<WalletAction.AmountAction.OnAmountChanged, IxviLixState>): Observable<WalletAction> {
        val (_, state) = pair
        val user = state.externalUser

        return when {
            // An empty amount resets the status to NotInit. Missing data (method, currency, user,
            // wallet id hash, currency option or account) leaves it InProgress, with no request
            // sent.
            state.enteredAmount.isEmpty() -> Observable.just(WalletAction.AmountAction.OnPrecalcStatusChanged(TransferResult.NotInit))
            state.precalcMethod == null
                    || state.selectedCurrency == null
                    || user == null || user.walletIdHash == null
                    || state.findSelectedCurrencyOption() == null
                    || state.findSelectedAccount() == null -> Observable.just(WalletAction.AmountAction.OnPrecalcStatusChanged(TransferResult.InProgress(Direction.FROM)))
            else -> {
                // Temporary users are priced with the invite precalc method, and all other users
                // with the regular one.
                repository.precalculate(if (user.isTemporaryUser) {
                    state.invitePrecalcMethod
                } else {
                    state.precalcMethod
                }, state.selectedCurrency, state.enteredAmount, state.findSelectedAccount()!!.id, user.walletIdHash)
                        .doOnSuccess(::onSubmitResult)
                        .doOnError(::onSubmitError)
                        .map(::toSubmitResultAction)
                        .onErrorReturn { toSubmitErrorAction(state, it) }
                        .toObservable()
                        .startWith(WalletAction.AmountAction.OnPrecalcStatusChanged(TransferResult.InProgress(Direction.FROM)))
            }
        }
    }

    private fun onSubmitResult(submitResult: TransferResult) {
        // Only ErrorWithTotal results are tracked. Other TransferResult values pass through
        // without an analytics call.
        if (submitResult is TransferResult.ErrorWithTotal) {
            analytics.trackError()
        }
    }

    private fun onSubmitError(error: Throwable) {
        analytics.trackError()
    }

    private fun toSubmitResultAction(submitResult: TransferResult): WalletAction =
            WalletAction.AmountAction.OnPrecalcStatusChanged(submitResult)

    /**
     * The non-null assertion on selectedCurrency holds here, because this path runs only in the
     * branch where selectedCurrency was checked to be non-null.
     */
    private fun toSubmitErrorAction(state: IxviLixState, e: Throwable): WalletAction =
            WalletAction.AmountAction.OnPrecalcStatusChanged(
                    TransferResult.ErrorWithTotal(errorHandler.handle(e),
                            StringAmount(state.enteredAmount, state.selectedCurrency!!), Direction.FROM))
}
