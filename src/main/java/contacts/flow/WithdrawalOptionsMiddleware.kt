/*
 * Loads the withdrawal form for the WITHDRAWAL category at start, on Retry and Close actions, and
 * whenever the repository's availability stream emits. Each trigger is paired with the latest
 * state, and switchMap cancels a load still running when a new trigger comes. A load emits Reset
 * after Close or Idle otherwise, then LoadingSuccess, plus OnAmountChanged when the state carries
 * an external amount; failures become LoadingFailed or RefreshingFailed depending on the trigger.
 */
package contacts.flow

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import payments2.TransactionCategory
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import app.withdrawal.WithdrawalFormLoadingRequest
import app.withdrawal.WithdrawalRepository
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class WithdrawalOptionsMiddleware internal constructor(
    private val withdrawalRepository: WithdrawalRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>() {

    override fun bind(
        states: Observable<WithdrawalFormState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<WithdrawEvent>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<ScreenEvent> {

        // The initial just(Retry) yields a load only if states has already supplied a value, since
        // withLatestFrom drops triggers that arrive before any state.
        return Observable.merge<ScreenEvent>(
            Observable.just(ScreenEvent.Retry),
            actions.ofType(ScreenEvent.Retry::class.java),
            actions.ofType(ScreenEvent.Close::class.java),
            withdrawalRepository.observeAvailability()
                .map { ScreenEvent.Retry }
        )
            .withLatestFrom(states)
            .switchMap(::loadWithdrawalOptions)
    }

    private fun loadWithdrawalOptions(
        pair: Pair<ScreenEvent, WithdrawalFormState>
    ): ObservableSource<out ScreenEvent> {
        val (lastAction, state) = pair

        return WithdrawalFormLoadingRequest(TransactionCategory.WITHDRAWAL)
            .let(withdrawalRepository::loadForm)
            .toObservable()
            .flatMap { response ->
                if (state.externalAmount.isNullOrEmpty())
                    // A null or empty externalAmount yields only LoadingSuccess; otherwise
                    // OnAmountChanged with that amount follows it in the same stream.
                    Observable.just<ScreenEvent>(ScreenEvent.LoadingSuccess(response))
                else
                    Observable.just<ScreenEvent>(
                        ScreenEvent.LoadingSuccess(response),
                        ScreenEvent.OnAmountChanged(state.externalAmount)
                    )
            }
            .onErrorReturn { exception ->
                val error = appErrorHandler.handle(exception)
                // Retry triggers, including the initial one and availability changes, report
                // LoadingFailed; a Close trigger reports RefreshingFailed.
                if (lastAction is ScreenEvent.Retry)
                    ScreenEvent.LoadingFailed(error)
                else
                    ScreenEvent.RefreshingFailed(error)
            }
            .startWith(if (lastAction is ScreenEvent.Close) ScreenEvent.Reset else ScreenEvent.Idle)
    }
}
