/*
 * Loads receipts when a Refresh action arrives and reports the outcome as an OnLoaded or OnError
 * action. The ids always come from the state given to the constructor, not from the states stream.
 * switchMapSingle drops a load that is still running when a newer Refresh comes in.
 */
package app.profile.effects2

import app.lorlavex.api.LorlaVexApi
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment5.Receipt
import app.mvi.Action
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptEffect
import receipt.mvi.ReceiptScreenState

class ItemsLoadEffects<S : ReceiptScreenState, A : Action>(
    private val initState: S,
    private val repository: LorlaVexApi,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, A, PdfEvent, ReceiptEffect>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<PdfEvent>,
        navigationCommands: Consumer<ReceiptEffect>
    ): Observable<A> =
        actions.ofType(ReceiptAction.Refresh::class.java)
            .switchMapSingle(::loadItems)

    @Suppress("UNCHECKED_CAST")
    private fun loadItems(action: ReceiptAction.Refresh): Single<A> =
        //load receipts for the ids of the initial state
        repository.fetchReceipts(initState.receiptIds)

            //append sub-items for the last item
            .flatMap(::fetchSubItems)

            //map to receipts loaded action
            .map { ReceiptAction.OnLoaded(it) as A }

            //map to error action
            .onErrorReturn { ReceiptAction.OnError(appErrorHandler.handle(it)) as A }

    /**
     * An empty list makes last() throw inside flatMap, which Rx routes as an error and so into
     * OnError. For example, receipts [r1, r2] with r2.nextReceiptId 7 become [r1, r2] plus the
     * receipts fetched for [7]; a null id returns the list unchanged.
     */
    private fun fetchSubItems(list: List<Receipt>): Single<List<Receipt>> =
        list.last().nextReceiptId
            ?.let {
                repository.fetchReceipts(listOf(it))

                    .map { subItems -> list + subItems }
            }

            ?: Single.just(list)

}
