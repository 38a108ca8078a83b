/*
 * Loads SEPA banks for a country and currency from the remote transfer API once availabilityOnce
 * succeeds, sorts them by bank name, and turns any failure into an empty list, so subscribers
 * never receive an error.
 */
package app.banks

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.repository.TransferMethodsRepository
import schedulers.SchedulersProvider
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.SepaBank
import io.reactivex.Single

class SepaBankRepository(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi
) : TransferMethodsRepository {

    override fun getSepaBanks(
        country: Int,
        currency: String
    ): Single<List<SepaBank>> {
        return privateDataSource.availabilityOnce()
            .flatMap { isAvailable ->
                talnoVioSource.listSepaBanks(
                    country = country,
                    currency = currency
                )
            }
            .map { sepaBanks ->
                sepaBanks.sortedWith(SepaBankComparator())
            }
            .onErrorReturn {
                // A failure anywhere upstream, whether in availabilityOnce, the API call or the
                // sort, ends here as an empty list.
                emptyList<SepaBank>()
            }
            .subscribeOn(schedulersProvider.scheduler())
            .observeOn(schedulersProvider.scheduler())
    }

    class SepaBankComparator : Comparator<SepaBank> {

        override fun compare(
            lhs: SepaBank,
            rhs: SepaBank
        ): Int {
            // compareValues orders names naturally and puts a null before any non-null value;
            // sortedWith is stable, so banks with equal names keep the API's order.
            return compareValues(lhs.bankName, rhs.bankName)
        }
    }
}
