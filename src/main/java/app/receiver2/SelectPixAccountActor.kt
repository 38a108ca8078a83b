/*
 * Drives the choice of a Pix key type on the transfer form. Clicks on the account-type field are
 * debounced and turned into a navigation command. Each selection the repository reports is tracked
 * and then turned into an OnAccountTypeSelected action. The two paths are merged; only the second
 * emits actions, and neither uses the events consumer.
 */
package app.receiver2

import app.repository.PixAccountRepository
import app.screen.Amplitude3
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.payments3.PixKeyType
import app.receiver.state.ReceiverFormInfo
import schedulers.SchedulersProvider
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormEvent
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class SelectPixAccountActor<T : ReceiverFormInfo, A : Action>(
        private val schedulersProvider: SchedulersProvider,
        private val selectPixAccountRepository: PixAccountRepository,
        private val analytics: Amplitude3
) : LoggingMiddleware<T, A, app.mvi.Event, TransferFormEvent>() {

    override fun bind(
            states: Observable<T>,
            actions: Observable<A>,
            events: io.reactivex.functions.Consumer<app.mvi.Event>,
            navigationCommands: io.reactivex.functions.Consumer<TransferFormEvent>
    ): Observable<A> {
        // Clicks are throttled to 300 ms before opening the account type selection
        val openAccountTypes = actions.ofType(TransferEvent2.OnAccountTypeClicked::class.java)
                .debounce(300, TimeUnit.MILLISECONDS, schedulersProvider.computation())
                .withLatestFrom(states, BiFunction { _: TransferEvent2.OnAccountTypeClicked, receiverInputState: T ->
                    receiverInputState
                })
                .switchMap {
                    // With the debounce, three clicks 100 ms apart lead to one navigation, sent
                    // 300 ms after the third on the computation scheduler. Navigation is a side
                    // effect here, and returning never keeps this path from emitting any action.
                    navigationCommands.accept(TransferFormEvent.SelectAccountType)
                    Observable.never<Any>()
                }

        // A selection that arrives before any state exists is dropped. The state itself is
        // ignored, so the latest state only decides whether a selection passes through.
        val loadSelectedAccountType = selectPixAccountRepository.observeSelected()
                .withLatestFrom(states, BiFunction { wbankBankAccountType: PixKeyType, receiverInputState: T ->
                    wbankBankAccountType
                })
                .map {
                    // Tracking runs synchronously for each selection, before the action is
                    // emitted.
                    analytics.trackPixKeyTypeSelected(it)
                    TransferEvent2.OnAccountTypeSelected(it)
                }

        @Suppress("UNCHECKED_CAST")
        return Observable.merge(openAccountTypes, loadSelectedAccountType) as Observable<A>
    }

    private companion object
}
