/*
 * Puts a page store in front of a remote page source, so each page is fetched remotely and then
 * handed to the store before it is emitted.
 */
package app.payments

import app.network2.RestApiResponse
import app.payments.data.GetPaymentsResponseDto
import io.reactivex.Single

class CachingTerminalListSource(
    private val remoteSource: PaymentPageSource,
    private val persistableSource: PaymentPageStore
) : TerminalPaymentSource {

    // Caches each fetched page; a failed save still yields the remote response.
    override fun fetchPage(request: PaymentPageSource.Request): Single<RestApiResponse<GetPaymentsResponseDto>> {
        // flatMap runs only after a successful fetch, so a failed fetch errors out and nothing is
        // saved.
        return remoteSource.fetchPage(request).flatMap { response ->
            persistableSource.savePage(response)
                .andThen(Single.just(response))
                .onErrorResumeNext(Single.just(response))
        }
    }
}
