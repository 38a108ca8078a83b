/*
 * Clears the entered amount whenever an account is selected. It emits OnAmountChanged with an
 * empty string, and the store and other processors handle that as a cleared amount.
 */
package app.payment.contacts

import app.mvi.LoggingMiddleware
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class QueryResetProcessor : LoggingMiddleware<IxviLixState, WalletAction, PaymentSubmitState, PaymentNavigation>() {

    override fun bind(
            states : Observable<IxviLixState>,
            actions: Observable<WalletAction>,
            events: Consumer<PaymentSubmitState>,
            navigationCommands: Consumer<PaymentNavigation>): Observable<WalletAction> {
        return actions
            .ofType(WalletAction.OnAccountSelected::class.java)
            .switchMap(::resetQuery)
    }

    /**
     * The action's contents are ignored; any selection gives the same single action.
     */
    private fun resetQuery(action: WalletAction.OnAccountSelected) =
            Observable.just(WalletAction.AmountAction.OnAmountChanged(""))

}
