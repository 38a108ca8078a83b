/*
 * Adds savePage to the page source, which stores a fetched page response and returns a
 * Completable.
 */
package app.payments

import app.network2.RestApiResponse
import app.payments.data.GetPaymentsResponseDto
import io.reactivex.Completable

interface PaymentPageStore : PaymentPageSource {

    fun savePage(data: RestApiResponse<GetPaymentsResponseDto>): Completable
}
