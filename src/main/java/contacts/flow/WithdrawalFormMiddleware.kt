/*
 * Loads the default withdrawal form each time the source account changes, turning the repository
 * answer into LoadingSuccess or, on failure, LoadingFailed with the handled error.
 * distinctUntilChanged skips an OnSourceAccountChanged equal to the previous one, and switchMap
 * abandons an in-flight load when a different one arrives.
 */
package contacts.flow

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.ScreenEvent.LoadingSuccess
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import app.withdrawal.WithdrawalFormLoadingResponse
import app.withdrawal.WithdrawalRepository
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

class WithdrawalFormMiddleware internal constructor(
    private val withdrawalRepository: WithdrawalRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>() {

    override fun bind(
        states: Observable<WithdrawalFormState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<WithdrawEvent>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<ScreenEvent> {
        return actions.ofType(ScreenEvent.OnSourceAccountChanged::class.java)
            .distinctUntilChanged()
            .switchMap(::loadForm)
    }

    /**
     * The event value is unused; the default form is requested whatever account was chosen, and
     * errors become an event so the outer stream stays alive.
     */
    private fun loadForm(
        it: ScreenEvent.OnSourceAccountChanged
    ): ObservableSource<ScreenEvent> =
        withdrawalRepository.loadDefaultForm().toObservable()
            .map(::LoadingSuccess as (WithdrawalFormLoadingResponse) -> ScreenEvent)
            .onErrorReturn { ScreenEvent.LoadingFailed(appErrorHandler.handle(it)) }
}
