/*
 * Fetches Wbank banks, routing types, branches and a single IFSC lookup from the remote transfer
 * API, and each remote call starts only after availabilityOnce succeeds. The three list calls pass
 * any failure to errorHandler and fall back to an empty list, and they subscribe and unsubscribe
 * on the provider's scheduler. Banks and branches are sorted by name before they are returned.
 */
package app.banks

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.error.ErrorHandler
import app.payments3.IfscBank
import app.repository.WbankBanksRepository
import schedulers.SchedulersProvider
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.WbankBank
import com.zallavo.domain.pojo.WbankBankBranch
import io.reactivex.Single

class WbankRepository(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi,
    private val errorHandler: ErrorHandler
) : WbankBanksRepository {

    override fun getBanksByRouting(country: Int, routingType: String): Single<List<WbankBank>> {
        return privateDataSource.availabilityOnce()
            .flatMap { isAvailable ->
                talnoVioSource.listWbankBanks(country, routingType)
            }
            .map { banks ->
                banks.sortedWith(WbankBankComparator())
            }
            .onErrorReturn { error ->
                errorHandler.handle(error)
                // Returning an empty list after errorHandler has seen the error keeps the Single
                // successful.
                emptyList<WbankBank>()
            }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())
    }

    /**
     * Unlike the list methods, this has no fallback: a failure from availabilityOnce or the IFSC
     * call reaches the subscriber as an error.
     */
    override fun getBankByIfsc(ifsc: String): Single<IfscBank> {
        return privateDataSource.availabilityOnce()
            .flatMap { isAvailable ->
                talnoVioSource.getWbankBankByIfsc(ifsc)
            }
            .subscribeOn(schedulersProvider.scheduler())
    }

    override fun getRoutingTypes(country: Int): Single<List<String>> {
        return privateDataSource.availabilityOnce()
            .flatMap {
                // Routing types come back in the API's order; unlike banks and branches, they are
                // not sorted.
                talnoVioSource.listRoutingTypes(country)
            }
            .onErrorReturn { error ->
                errorHandler.handle(error).message
                emptyList<String>()
            }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())
    }

    override fun getBranches(
        bankId: String,
        routingType: String
    ): Single<List<WbankBankBranch>> {
        return privateDataSource.availabilityOnce()
            .flatMap { isAvailable ->
                talnoVioSource.listWbankBranches(
                    bankId = bankId,
                    routingType = routingType
                )
            }
            .map { branches ->
                branches.sortedWith(WbankBankBranchComparator())
            }
            .onErrorReturn { error ->
                errorHandler.handle(error)
                emptyList<WbankBankBranch>()
            }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())
    }

    class WbankBankComparator : Comparator<WbankBank> {

        override fun compare(
            lhs: WbankBank,
            rhs: WbankBank
        ): Int {
            // Uses the same name ordering as the branch comparator, applied to bankName.
            return compareValues(lhs.bankName, rhs.bankName)
        }
    }

    class WbankBankBranchComparator :
        Comparator<WbankBankBranch> {

        override fun compare(
            lhs: WbankBankBranch,
            rhs: WbankBankBranch
        ): Int {
            // Branches are ordered by branchName with compareValues, so names B and A come back as
            // A, B; equal names keep the API's order because sortedWith is stable.
            return compareValues(lhs.branchName, rhs.branchName)
        }
    }
}
