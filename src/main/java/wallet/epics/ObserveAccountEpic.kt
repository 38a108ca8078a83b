/*
 * On each WalletEventClose, this subscribes to the repository's paged payments history and wraps
 * each emitted paging value as ListEvent.ListLoaded. As items are mapped, any default or card
 * operation marks the accounts history as non-empty in the repository. The cached paging data
 * lives in a coroutine scope owned by the epic, so dispose has to be called when the epic is no
 * longer used.
 */
package wallet.epics

import app.accounts4.ListEvent
import app.accounts4.WalletEvent
import app.accounts4.WalletEventClose
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.mvi.LoggingMiddleware
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import androidx.paging.map
import app.payments3.OperationItem
import paging.rx.cachedIn
import master.MasterRepository

/**
 *  Loads the paged operations list and keeps it cached in the epic's own scope until [dispose]
 */
class ObserveAccountEpic(
    private val masterRepository: MasterRepository
) : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope. Main.immediate runs
     * work on the main thread without re-dispatching when it is already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {

        return actions
            .ofType(WalletEventClose::class.java)
            .switchMap {
                masterRepository
                    .observePaymentsHistory()
                    .map {
                        it.map {
                            // This check runs per item as paging transforms it, so the flag is set
                            // to false once for each matching item rather than once per list.
                            if (it is OperationItem.DefaultOperation || it is OperationItem.CardOperation) {
                                masterRepository.setAccountsHistoryEmptiness(false)
                            }

                            it
                        }
                    }
            }
            .cachedIn(scope)
            .map {
                ListEvent.ListLoaded(it)
            }
    }

    fun dispose() {
        // Cancelling the scope drops the cached paging data, and a cancelled scope can't start new
        // coroutines, so bind should not be reused afterwards.
        scope.cancel()
    }
}
