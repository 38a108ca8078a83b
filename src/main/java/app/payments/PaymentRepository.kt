package app.payments

import app.network2.RestApiResponse
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Single

/**
 * Implementations expose both fetchById and getPaymentById.
 */
interface PaymentRepository : PaymentFetcher {

    fun getPaymentById(id: String): Single<RestApiResponse<PaymentDto>>
}
