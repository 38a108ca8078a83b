/*
 * Defines the storage operations for payments. Reads return RxJava Singles, and raw queries are
 * run through SupportSQLiteQuery. savePayment splits one network PaymentDto into rows for the
 * payment, both providers and their images, the category and the receipts by calling the abstract
 * inserts. A subclass therefore only has to supply the per-table writes.
 */
package app.payments.cache

import app.model3.FinanceCategoryEntity
import app.model3.ImageResourceEntity
import app.model3.PaymentEntity
import app.model3.PaymentWithRelations
import app.model3.ProviderInfoEntity
import app.model3.ReceiptEntity
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Single
import androidx.sqlite.db.SupportSQLiteQuery
import app.payments.cache.toCategory as toCategoryEntity

abstract class PaymentCache {

    abstract fun getPayment(id: String): Single<PaymentWithRelations?>

    abstract fun queryPayments(query: SupportSQLiteQuery): Single<List<PaymentWithRelations>>

    abstract fun countPayments(query: SupportSQLiteQuery): Int

    abstract fun insertPayment(payment: PaymentEntity)

    abstract fun insertReceipt(receipt: ReceiptEntity)

    abstract fun insertProviderInfo(providerInfo: ProviderInfoEntity)

    abstract fun insertCategory(category: FinanceCategoryEntity)

    abstract fun insertImage(image: ImageResourceEntity)

    open fun savePayment(payment: PaymentDto) {
        insertPayment(payment.toPaymentEntity())

        insertProviderInfo(payment.from.provider.toProviderEntity())
        // Each image row carries the id of the provider it belongs to; a null image list inserts
        // nothing.
        payment.from.provider.imageSources?.forEach { image ->
            insertImage(image.toImage(payment.from.provider.id))
        }
        insertProviderInfo(payment.to.provider.toProviderEntity())
        payment.to.provider.imageSources?.forEach { image ->
            insertImage(image.toImage(payment.to.provider.id))
        }
        insertCategory(payment.financeCategory.toCategoryEntity())

        // Each receipt id becomes a ReceiptEntity linked back to this payment's id; a null list
        // inserts no receipts.
        payment.receiptIds?.forEach { insertReceipt(ReceiptEntity(it, payment.id)) }
    }
}
