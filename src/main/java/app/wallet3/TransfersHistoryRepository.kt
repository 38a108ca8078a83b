/*
 * Provides the paged transfers-history stream and a loading flag. observeTransfers waits for
 * availabilityOnce before loading transfers, and passes singlePageLoading through unchanged.
 */
package app.wallet3

import app.balance.BalanceConcealmentStore
import app.payments3.OperationItem
import app.payments4.BooleanStateStore
import app.payments4.RefreshController
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.wallet5.WalletRepository
import payments.transfers.TransfersSource
import schedulers.SchedulersProvider
import androidx.paging.PagingData
import transfershistory.TransfersHistoryContract

import io.reactivex.Observable

class TransfersHistoryRepository(
    private val refreshDataSource: RefreshController,
    private val accountsHistoryEmptinessDataSource: BooleanStateStore,
    private val transfersHistorySource: TransfersSource,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val balanceConcealmentSource: BalanceConcealmentStore
) : TransfersHistoryContract {

    override fun setLoading(state: Boolean) {
        // Writes synchronously to the state store, with no Rx scheduling involved.
        accountsHistoryEmptinessDataSource.setState(state)
    }

    override fun observeTransfers(singlePageLoading: Boolean): Observable<PagingData<OperationItem>> {
        // loadTransfers is not called until availability emits. If the availability check errors,
        // the stream ends without loading. Subscription happens on the io scheduler.
        return privateDataSource.availabilityOnce()
            .flatMapObservable { transfersHistorySource.loadTransfers(singlePageLoading = singlePageLoading) }
            .subscribeOn(schedulersProvider.io())
    }
}
