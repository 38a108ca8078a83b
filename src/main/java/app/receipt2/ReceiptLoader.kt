/*
 * Contract that turns a receipt ID, operation ID and date into a Uri, delivered as a Single.
 */
package app.receipt2

import android.net.Uri
import io.reactivex.Single

interface ReceiptLoader {
    fun loadReceiptUri(
        receiptId: String,
        operationId: String,
        date: String,
    ): Single<Uri>
}
