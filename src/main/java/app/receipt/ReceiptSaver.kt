/*
 * Contract for storing a receipt by id and returning the Uri where it was written.
 */
package app.receipt

import android.net.Uri
import io.reactivex.Single

interface ReceiptSaver {
    fun saveReceipt(receiptId: String, operationId: String, date: String): Single<Uri>
}
