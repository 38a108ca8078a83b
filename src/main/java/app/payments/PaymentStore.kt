/*
 * Adds saving of a single payment to the fetcher, as a Completable.
 */
package app.payments

import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Completable

interface PaymentStore : PaymentFetcher {

    fun save(payment: PaymentDto): Completable
}
