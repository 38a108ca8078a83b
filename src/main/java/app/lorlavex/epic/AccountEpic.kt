/*
 * On each Submit action, takes the latest screen state, fetches the rate for its selected currency
 * and feeds the outcome back as a Success or Failure action.
 */
package app.lorlavex.epic

import app.checkout.state.CheckoutAction
import app.presentation.accountconfirm.state.CreateAccountConfirmState
import app.presentation.accountconfirm.state.CreateAccountConfirmNavigation
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import currency2.CurrencyRateSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class AccountEpic(
    private val accountRepository: CurrencyRateSource,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<CreateAccountConfirmState, CheckoutAction, app.mvi.Event, CreateAccountConfirmNavigation>() {
    override fun bind(
        states: Observable<CreateAccountConfirmState>,
        actions: Observable<CheckoutAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<CreateAccountConfirmNavigation>
    ): Observable<CheckoutAction> {
        // withLatestFrom drops a Submit that arrives before states has emitted; switchMapSingle
        // discards a fetch still pending when a new Submit comes, so only the latest result is
        // emitted.
        return actions.ofType(CheckoutAction.Submit::class.java)
            .withLatestFrom(states, BiFunction<CheckoutAction.Submit, CreateAccountConfirmState, CreateAccountConfirmState> { _, state -> state })
            .switchMapSingle { loaded ->
                loadAccount(loaded)
            }
    }

    private fun loadAccount(state: CreateAccountConfirmState): Single<CheckoutAction> {
        return accountRepository.fetchRate(state.selectedCurrency)
            .map<CheckoutAction> { appAccount -> CheckoutAction.Success(appAccount) }
            .onErrorReturn { error -> CheckoutAction.Failure(appErrorHandler.handle(error)) }
    }
}
