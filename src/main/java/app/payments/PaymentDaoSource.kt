/*
 * Adapts the payment cache to the store interface: saves run lazily when subscribed, and cached
 * rows come back wrapped in an OK status with an empty message.
 */
package app.payments

import app.network2.RestApiResponse
import app.payments.cache.PaymentCache
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Completable
import io.reactivex.Single

class PaymentDaoSource(private val paymentDao: PaymentCache) : PaymentStore {

    override fun save(data: PaymentDto): Completable {
        return Completable.fromAction { paymentDao.savePayment(data) }
    }

    override fun fetchById(id: String): Single<RestApiResponse<PaymentDto>> {
        return paymentDao.getPayment(id).map {
            RestApiResponse(RestApiResponse.Status("OK", ""), it.toPayment())
        }
    }
}
