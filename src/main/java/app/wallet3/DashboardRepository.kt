/*
 * Backs the dashboard screen by forwarding calls to the injected stores and streams. Setters and
 * refresh requests pass straight through to their controllers. The wallet and payment-history
 * streams first wait for availabilityOnce on the private data source and then switch to the wallet
 * or paging stream. The concealment, wallet and payment-history streams deliver on the UI
 * scheduler, while the emptiness and refresh-signal streams are returned unchanged.
 */
package app.wallet3

import app.balance.BalanceConcealmentStore
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.datastate.Resource
import app.identification.Wallet
import app.payments3.ActivationStatus
import app.payments3.OperationItem
import app.payments3.RateType
import app.payments4.BooleanStateStore
import app.payments4.PagingDataProvider
import app.payments4.RefreshController
import app.wallet5.WalletRepository
import master.MasterRepository
import io.reactivex.Completable
import io.reactivex.Observable
import androidx.paging.PagingData
import schedulers.SchedulersProvider

class DashboardRepository(
    private val refreshDataSource: RefreshController,
    private val accountsHistoryEmptinessDataSource: BooleanStateStore,
    private val paymentsHistorySource: PagingDataProvider,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val balanceConcealmentSource: BalanceConcealmentStore
) : MasterRepository {
    override fun setAccountsHistoryEmptiness(state: Boolean) {
        accountsHistoryEmptinessDataSource.setState(state)
    }

    override fun observeConcealmentState(): Observable<ActivationStatus> {
        return balanceConcealmentSource.observeState()
            .observeOn(schedulersProvider.ui())
    }

    override fun requestRefresh(type: RateType) {
        refreshDataSource.refresh(type)
    }

    /**
     * Private data is fetched only after availabilityOnce emits, and its result builds the
     * GetWalletArgs for the wallet stream. An error in either earlier step ends the stream before
     * any wallet is observed.
     */
    override fun observePrivateData(): Observable<Resource<Wallet>> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMapObservable {
                walletSource.observe(WalletRepository.GetWalletArgs(it), true)
            }
            .observeOn(schedulersProvider.ui())
            .subscribeOn(schedulersProvider.ui())
    }

    override fun setBalanceConcealed(concealed: Boolean): Completable {
        // true maps to ACTIVE and false to INACTIVE, the same status type that
        // observeConcealmentState emits.
        val status = if (concealed) ActivationStatus.ACTIVE else ActivationStatus.INACTIVE
        return balanceConcealmentSource.updateState(status)
                .subscribeOn(schedulersProvider.ui())
    }

    /**
     * Returned as is, so values arrive on whatever scheduler the store emits on.
     */
    override fun observeAccountsHistoryEmptiness(): Observable<Boolean> {
        return accountsHistoryEmptinessDataSource.state
    }

    override fun observeRefreshSignal(): Observable<RateType> {
        return refreshDataSource.refreshType
    }

    /**
     * The paging stream is subscribed only after availabilityOnce emits, so no history pages are
     * requested before private data is available.
     */
    override fun observePaymentsHistory(): Observable<PagingData<OperationItem>> {
        return privateDataSource.availabilityOnce()
            .flatMapObservable {
                paymentsHistorySource.pagingData
            }
                .observeOn(schedulersProvider.ui())
    }
}
