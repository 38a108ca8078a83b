/*
 * Exposes the receipt saver as a ReceiptLoader: loading a receipt URI saves the receipt and emits
 * the resulting Uri, subscribed on the io scheduler.
 */
package app.wallet3

import android.net.Uri

import app.receipt.ReceiptSaver
import app.receipt2.ReceiptLoader

import io.reactivex.Single

import schedulers.SchedulersProvider

class ReceiptDownloadRepository(
    private val downloaderSource: ReceiptSaver,
    private val schedulersProvider: SchedulersProvider
) : ReceiptLoader {

    override fun loadReceiptUri(
        receiptId: String,
        operationId: String,
        date: String,
    ): Single<Uri> {
        return downloaderSource.saveReceipt(receiptId, operationId, date)
            .subscribeOn(schedulersProvider.io())
    }

}
