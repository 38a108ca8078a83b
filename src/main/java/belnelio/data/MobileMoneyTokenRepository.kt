/*
 * Lists and deletes mobile money tokens for the current wallet. Both methods wait for the private
 * data source to report availability, then read the private data and pass it as the wallet id to
 * the remote transfer API. Results are delivered on the provided scheduler.
 */
package belnelio.data

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import io.reactivex.Completable
import io.reactivex.Single
import schedulers.SchedulersProvider
import app.repositories.MobileMoneyRepository
import tokens.TokenRequest

internal class MobileMoneyTokenRepository(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi
) : MobileMoneyRepository {

    /**
     * Only errors from the listing call become an empty list, and they are not reported, so an
     * empty result can mean no tokens or a failed call; failures in the availability check or
     * private data read still reach the subscriber.
     */
    override fun getTokens(request: TokenRequest?): Single<List<ExternalTokenMobileMoney>> {
        return privateDataSource
            .availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMap { talnoVioSplitKey ->
                talnoVioSource
                    .listMobileMoneyTokens(
                        walletId = talnoVioSplitKey,
                        country = request?.countryId()
                    )
                    .onErrorReturn { emptyList() }
            }
            .observeOn(schedulersProvider.scheduler())
            .subscribeOn(schedulersProvider.scheduler())
    }

    /**
     * Every failure here, including the delete call itself, reaches the subscriber as an error.
     */
    override fun deleteMobileMoney(id: String): Completable {
        return privateDataSource
            .availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMapCompletable { talnoVioSplitKey ->
                talnoVioSource.deleteMobileMoneyToken(
                    walletId = talnoVioSplitKey,
                    tokenId = id
                )
            }
            .subscribeOn(schedulersProvider.scheduler())
            .observeOn(schedulersProvider.scheduler())
    }
}
