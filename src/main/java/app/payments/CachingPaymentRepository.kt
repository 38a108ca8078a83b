package app.payments

import app.network2.RestApiResponse
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Single

class CachingPaymentRepository(
    private val remoteSource: PaymentFetcher,
    private val persistableSource: PaymentStore
) : PaymentRepository {

    // Reads the cached payment first and falls back to the remote source on error.
    override fun getPaymentById(id: String): Single<RestApiResponse<PaymentDto>> {
        // Building the fallback calls remoteSource.fetchById on every lookup, even when the cached
        // read succeeds.
        return persistableSource.fetchById(id).onErrorResumeNext(fetchById(id))
    }

    // Caches successful responses; a failed save still yields the remote response.
    override fun fetchById(id: String): Single<RestApiResponse<PaymentDto>> {
        return remoteSource.fetchById(id).flatMap { response ->
            if (response.status.code == "OK") {
                // Only responses with status code "OK" are saved; all others pass through unsaved.
                persistableSource.save(response.body as PaymentDto)
                    .andThen(Single.just(response))
                    .onErrorResumeNext(Single.just(response))
            } else {
                Single.just(response)
            }
        }
    }
}
