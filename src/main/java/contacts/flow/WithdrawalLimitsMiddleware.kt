/*
 * Fetches suggested amount values for the currency of the selected source account and emits them
 * as SuggestedValuesReceived. The state stream is filtered to states with a source account,
 * reduced to that account's currency, and de-duplicated, so values are loaded again only when the
 * currency changes.
 */
package contacts.flow

import app.mvi.LoggingMiddleware
import app.payments3.Currency2
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import suggestions.SuggestedValues
import app.withdrawal.WithdrawalRepository
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

class WithdrawalLimitsMiddleware internal constructor(
    private val withdrawalRepository: WithdrawalRepository
) :
    LoggingMiddleware<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>() {

    override fun bind(
        states: Observable<WithdrawalFormState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<WithdrawEvent>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<ScreenEvent> {
        // switchMap drops a pending lookup when the currency changes before it answers.
        return states
            .filter(::hasWithdrawalTarget)
            .map(::extractProvider)
            .distinctUntilChanged()
            .switchMap(::loadLimits)
    }

    private fun hasWithdrawalTarget(
        state: WithdrawalFormState
    ) = state.selectedSourceAccount != null

    /**
     * The !! holds because hasWithdrawalTarget filters first in bind.
     */
    private fun extractProvider(
        state: WithdrawalFormState
    ) = state.selectedSourceAccount!!.currency

    private fun loadLimits(currency: Currency2.StandardCurrency)
            : ObservableSource<ScreenEvent> {
        // A failed lookup emits nothing: onErrorResumeNext with never() keeps the outer stream
        // alive and the form simply gets no suggestions.
        return withdrawalRepository.loadSuggestedValues(currency)
            .map(::toLimitsAction)
            .toObservable()
            .onErrorResumeNext(Observable.never())
    }

    private fun toLimitsAction(it: SuggestedValues): ScreenEvent {
        return ScreenEvent.SuggestedValuesReceived(it)
    }

}
