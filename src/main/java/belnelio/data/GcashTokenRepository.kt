package belnelio.data

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.ExternalTokenGcash
import io.reactivex.Completable
import io.reactivex.Single
import schedulers.SchedulersProvider
import app.repositories.GcashRepository
import tokens.TokenRequest

internal class GcashTokenRepository(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi
) : GcashRepository {

    /**
     * The key is obtained only after availability, as in the other token repositories. A null
     * request passes a null country. Listing errors become an empty list without being reported,
     * so an empty result can mean no tokens or a failed call.
     */
    override fun getTokens(request: TokenRequest?): Single<List<ExternalTokenGcash>> {
        return privateDataSource
            .availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMap { talnoVioSplitKey ->
                talnoVioSource
                    .listGcashTokens(
                        walletId = talnoVioSplitKey,
                        country = request?.countryId()
                    )
                    .onErrorReturn { emptyList() }
            }
            .observeOn(schedulersProvider.scheduler())
            .subscribeOn(schedulersProvider.scheduler())
    }

    /**
     * Errors while getting the key or deleting are not caught and reach the subscriber.
     */
    override fun deleteGcash(id: String): Completable {
        return privateDataSource
            .availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMapCompletable { talnoVioSplitKey ->
                talnoVioSource.deleteGcashToken(
                    walletId = talnoVioSplitKey,
                    tokenId = id
                )
            }
            .subscribeOn(schedulersProvider.scheduler())
            .observeOn(schedulersProvider.scheduler())
    }

}
