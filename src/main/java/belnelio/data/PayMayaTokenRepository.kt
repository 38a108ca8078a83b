/*
 * Lists and deletes stored wallet tokens through TransferRemoteApi. Each call is authorized with
 * an auth token obtained after privateDataSource.availabilityOnce() succeeds, and results are
 * produced and observed on the background scheduler.
 */
package belnelio.data

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import io.reactivex.Completable
import io.reactivex.Single
import app.repositories.PayMayaTokenSource
import tokens.TokenRequest
import schedulers.SchedulersProvider

class PayMayaTokenRepository(
    private val schedulers: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi
) : PayMayaTokenSource {

    override fun getTokens(request: TokenRequest?): Single<List<ExternalTokenPayMaya>> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMap {
                // A null request passes a null country id. Any listing error is swallowed into an
                // empty list without being reported, since no ErrorHandler is injected here, so an
                // empty list may hide a failure.
                talnoVioSource.listPayMayaTokens(it, request?.countryId())
                    .onErrorReturn {
                        emptyList()
                    }
            }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }

    override fun deletePayMaya(id: String): Completable {
        // Deletion errors, including availability or token fetch failures, reach the subscriber
        // unchanged.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMapCompletable { talnoVioSource.deletePayMayaToken(it, id) }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())

    }
}
