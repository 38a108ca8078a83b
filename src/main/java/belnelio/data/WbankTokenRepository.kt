/*
 * Lists and deletes Wbank tokens through TransferRemoteApi on the background scheduler. Each call
 * is authorized with an auth token obtained after privateDataSource.availabilityOnce() succeeds.
 * Only listing failures are absorbed, while deletion failures propagate.
 */
package belnelio.data

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.error.ErrorHandler
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.ExternalTokenWbank
import io.reactivex.Completable
import io.reactivex.Single
import tokens.TokenRequest
import app.repositories.WbankTokenSource
import schedulers.SchedulersProvider

class WbankTokenRepository(
    private val schedulers: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi,
    private val errorHandler: ErrorHandler
) : WbankTokenSource {

    override fun getTokens(request: TokenRequest?): Single<List<ExternalTokenWbank>> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMap {
                // A null request sends a null country id. A listing error is passed to
                // errorHandler and then becomes an empty list, so an empty result may mean
                // failure.
                talnoVioSource.listWbankTokens(it, request?.countryId())
                    .onErrorReturn { t ->
                        errorHandler.handle(t)
                        emptyList()
                    }
            }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }

    override fun deleteWbank(id: String): Completable {
        // Deletion errors, including availability or token fetch failures, reach the subscriber
        // unchanged.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMapCompletable { talnoVioSource.deleteWbankToken(it, id) }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())

    }
}
