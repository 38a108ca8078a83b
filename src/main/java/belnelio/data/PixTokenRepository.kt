/*
 * Lists and deletes Pix tokens for the current wallet through the remote transfer API, using
 * private data fetched after an availability check as the wallet id. Listing reports remote
 * failures to the error handler and falls back to an empty list, while deletion passes every
 * failure on.
 */
package belnelio.data

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.error.ErrorHandler
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.ExternalTokenPix
import io.reactivex.Completable
import io.reactivex.Single
import schedulers.SchedulersProvider
import app.repositories.PixRepository
import tokens.TokenRequest

internal class PixTokenRepository(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi,
    private val errorHandler: ErrorHandler
) : PixRepository {

    /**
     * The private data is fetched only after the source reports it is available, and that data is
     * used as the split key. A null request sends a null country.
     */
    override fun getTokens(request: TokenRequest?): Single<List<ExternalTokenPix>> {
        return privateDataSource
            .availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMap { talnoVioSplitKey ->
                talnoVioSource
                    .listPixTokens(walletId = talnoVioSplitKey, country = request?.countryId())
                    .onErrorReturn { error ->
                        errorHandler.handle(error)
                        // Because an empty list follows a handled error, an empty result may stand
                        // for a failed call; errors from the availability check or private data
                        // fetch are not caught here and still fail the Single.
                        emptyList()
                    }
            }
            .observeOn(schedulersProvider.scheduler())
            .subscribeOn(schedulersProvider.scheduler())
    }

    /**
     * Delete failures are not passed to errorHandler; the caller receives them directly.
     */
    override fun deletePix(id: String): Completable {
        return privateDataSource
            .availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMapCompletable { talnoVioSplitKey ->
                talnoVioSource.deletePixToken(
                    walletId = talnoVioSplitKey,
                    tokenId = id
                )
            }
            .subscribeOn(schedulersProvider.scheduler())
            .observeOn(schedulersProvider.scheduler())
    }
}
