/*
 * Drives the choice of a bank account type for the receiver. Debounced clicks open a selection
 * screen that gets the supported types from the latest state. Each type the repository reports is
 * tracked as either selected or rejected, and then becomes OnAccountTypeSelected. The two paths
 * are merged, and only the second emits actions.
 */
package app.receiver2

import app.repository.WbankAccountRepository
import app.screen.Amplitude3
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.payments3.AccountType
import app.receiver.state.IdentityDocument
import schedulers.SchedulersProvider
import app.transfer3.AccountAction.OnAccountTypeClicked
import app.transfer3.AccountAction.OnAccountTypeSelected
import app.transfer3.TransferFormAction
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class SelectWbankAccountActor<T : IdentityDocument, A : Action, NC : NavigationCommand>(
    private val schedulersProvider: SchedulersProvider,
    private val selectWbankAccountRepository: WbankAccountRepository,
    private val analytics: Amplitude3
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {

    override fun bind(
            states: Observable<T>,
            actions: Observable<A>,
            events: io.reactivex.functions.Consumer<app.mvi.Event>,
            navigationCommands: io.reactivex.functions.Consumer<NC>
    ): Observable<A> {
        // Clicks are throttled to 300 ms before opening the account type selection
        val openAccountTypes = actions.ofType(OnAccountTypeClicked::class.java)
                .debounce(300, TimeUnit.MILLISECONDS, schedulersProvider.computation())
                .withLatestFrom(states, BiFunction { _: OnAccountTypeClicked, receiverInputState: T ->
                    receiverInputState.supportedTypes
                })
                .switchMap {
                    // supportedTypes is read from the state current when the debounced click goes
                    // through. For example, several clicks within 300 ms send one command 300 ms
                    // after the last one. Navigation is a side effect, and switchMap swaps out the
                    // previous never on each new click, so this path stays silent.
                    navigationCommands.accept(TransferFormAction.SelectAccountType(it) as NC)
                    Observable.never<Any>()
                }

        val loadSelectedAccountType = selectWbankAccountRepository.observeSelected()
                .withLatestFrom(states, BiFunction { wbankBankAccountType: AccountType, receiverInputState: T ->
                    wbankBankAccountType to receiverInputState
                })
                .map { (wbankBankAccountType, receiverInputState) ->
                    if (!receiverInputState.isExpired || receiverInputState.supportedTypes.contains(wbankBankAccountType)) {
                        analytics.trackAccountTypeSelected(wbankBankAccountType)
                    } else {
                        analytics.trackAccountTypeRejected(wbankBankAccountType, "ifcs_account_type.not_allowed")
                    }
                    // The action is emitted after either branch, so a rejection is only recorded
                    // in analytics and does not stop the type from being selected.
                    OnAccountTypeSelected(wbankBankAccountType)
                }

        @Suppress("UNCHECKED_CAST")
        return Observable.merge(openAccountTypes, loadSelectedAccountType) as Observable<A>
    }

    private companion object
}
