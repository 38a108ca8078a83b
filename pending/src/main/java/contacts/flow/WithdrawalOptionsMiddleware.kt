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
import io.reactivex.rxkotlin.a

class WithdrawalOptionsMiddleware(
    private val withdrawalRepository: WithdrawalRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>() {

    override fun bind(
        states: Observable<WithdrawalFormState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<WithdrawEvent>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<ScreenEvent> {

        return Observable.u0<ScreenEvent>(
            Observable.n0(ScreenEvent.Retry),
            actions.B0(ScreenEvent.Retry::class.java),
            actions.B0(ScreenEvent.Close::class.java),
            withdrawalRepository.observeAvailability()
                .q0 { ScreenEvent.Retry }
        )
            .a(states)
            .X0(::loadWithdrawalOptions)
    }

    private fun loadWithdrawalOptions(
        pair: Pair<ScreenEvent, WithdrawalFormState>
    ): ObservableSource<out ScreenEvent> {
        val (lastAction, state) = pair

        // When Close triggered the load, Reset is used in place of Idle.
        return WithdrawalFormLoadingRequest(TransactionCategory.WITHDRAWAL)
            .let(withdrawalRepository::loadForm)
            .P()
            .W { response ->
                if (state.externalAmount.isNullOrEmpty())
                    Observable.n0<ScreenEvent>(ScreenEvent.LoadingSuccess(response))
                else
                    Observable.o0<ScreenEvent>(
                        ScreenEvent.LoadingSuccess(response),
                        ScreenEvent.AmountChanged(state.externalAmount)
                    )
            }
            .E0 { exception ->
                val error = appErrorHandler.handle(exception)
                if (lastAction is ScreenEvent.Retry)
                    ScreenEvent.LoadingFailed(error)
                else
                    ScreenEvent.RefreshingFailed(error)
            }
            .U0(if (lastAction is ScreenEvent.Close) ScreenEvent.Reset else ScreenEvent.Idle)
    }
}
