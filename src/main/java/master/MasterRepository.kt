package master

import app.datastate.Resource
import app.identification.Wallet
import app.payments3.ActivationStatus
import app.payments3.OperationItem
import app.payments3.RateType
import androidx.paging.PagingData
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The dashboard's data: the wallet, the payments history, the balance concealment, the
 * history-emptiness flag and the rate refresh signal.
 */
interface MasterRepository {

    fun observePrivateData(): Observable<Resource<Wallet>>

    fun observePaymentsHistory(): Observable<PagingData<OperationItem>>

    fun observeConcealmentState(): Observable<ActivationStatus>

    fun setBalanceConcealed(concealed: Boolean): Completable

    fun setAccountsHistoryEmptiness(state: Boolean)

    fun observeAccountsHistoryEmptiness(): Observable<Boolean>

    fun requestRefresh(type: RateType)

    fun observeRefreshSignal(): Observable<RateType>
}
