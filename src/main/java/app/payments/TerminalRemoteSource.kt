/*
 * Fetches one payment by id straight from the API, with no caching and no change to the response.
 */
package app.payments

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Single

class TerminalRemoteSource(private val terminalV2Api: PaymentsApi) : PaymentFetcher {

    override fun fetchById(id: String): Single<RestApiResponse<PaymentDto>> {
        return terminalV2Api.getTransfer(id)
    }
}
