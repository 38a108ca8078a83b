/*
 * Fetches a receipt PDF through ReceiptApi, saves it in the public Downloads area and returns its
 * Uri as a Single. saveReceipt first builds the file name, then picks a path by Android version.
 * On Android 10 and later a MediaStore Downloads entry receives the fetched stream, and the entry
 * is removed if fetching or copying fails. On older versions the file goes into Downloads/Receipts
 * and is exposed through a FileProvider Uri. A file that already exists there is returned without
 * a new fetch.
 */
package app.receipt

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import language.AppLanguageProvider
import app.network2.ReceiptApi
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale

class AndroidReceiptSaver(
    private val terminalApi: ReceiptApi,
    private val context: Context,
    private val appLanguageProvider: AppLanguageProvider
) : ReceiptSaver {

    /**
     * The day-month-year order is fixed, and the app language only affects how digits are printed,
     * so operationId "42" gives Receipt_42_dd-MM-yyyy.pdf. A date that does not match the ISO
     * pattern makes parse throw ParseException from saveReceipt itself, before any Single exists.
     */
    private fun buildPdfFileName(operationId: String, date: String): String {
        val locale = Locale(appLanguageProvider.getLanguageCode())
        // Locale.US keeps parsing of the incoming timestamp independent of the device locale; the
        // offset is ISO 8601's, with its colon, like +03:00 (the receipt's datetime, as ReceiptMapper reads it).
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
        val date = SimpleDateFormat("dd-MM-yyyy", locale).run { isoFormat.parse(date)?.let { format(it) } } ?: ""

        return "Receipt_${operationId}_${date}.pdf"
    }

    /**
     * Each subscription makes a new request; the returned stream is closed by whichever copy
     * consumes it.
     */
    private fun loadReceiptStream(receiptId: String) =
        terminalApi.getReceipt(receiptId).map { it.byteStream() }


    /**
     * Только если версия Android >= 10 (Android Q)
     */
    private fun saveToMediaStore(pdfFileName: String, receiptId: String): Single<Uri> {
        // Для Android 10+ используем MediaStore
        val contentValues = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, pdfFileName)
            put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
            // The entry sits directly in Downloads, while the older path uses a Receipts
            // subfolder.
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val resolver = context.contentResolver
        // The Downloads entry is created on subscription, before the receipt is fetched; a null URI
        // becomes an IOException.
        return Single.defer<Uri> {
        val file = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        file?.let {
            // Writes the stream into the new entry and returns the entry's Uri; both streams are
            // closed by use, and a null output stream becomes an IOException.
            fun copy(stream: InputStream) = it.apply {
                resolver.openOutputStream(it).use { output ->
                    stream.use { input ->
                        output?.let { input.copyTo(it) } ?: throw IOException("outputStream = null")
                    }
                }
            }

            // A fetch or copy error deletes the half-written entry, so no empty download remains
            // visible.
            loadReceiptStream(receiptId)
                .map(::copy)
                .doOnError { _ -> resolver.delete(it, null, null) }
        } ?: Single.error(IOException("URI = null"))
        }
    }

    private fun saveToDownloadsFolder(pdfFileName: String, receiptId: String): Single<Uri> {
        val downloadDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "Receipts"
        )

        // Directory creation happens when saveReceipt is called, and a failure is returned as an
        // error Single.
        if (!downloadDir.exists() && !downloadDir.mkdirs())
            return Single.error(IOException("Failed to create directory"))

        // On a write failure the partial file is deleted, so a later call does not mistake it for
        // a finished receipt at the exists check.
        fun copy(stream: InputStream, file: File, uri: Uri) = uri.apply {
            try {
                FileOutputStream(file).use { out -> stream.copyTo(out) }
            } catch (e: Exception) {
                file.delete()
                throw e
            }
        }

        val file = File(downloadDir, pdfFileName)
        val uri =
            FileProvider.getUriForFile(context, "com.zallavo.wallet", file)

        // The same operation id and formatted date give the same name, so a repeat save reuses the
        // stored file without fetching.
        return if (file.exists())
            Single.just(uri)
        else
            loadReceiptStream(receiptId)
                .map { copy(it, file, uri) }
    }

    override fun saveReceipt(
        receiptId: String,
        operationId: String,
        date: String
    ): Single<Uri> {
        val pdfFileName = buildPdfFileName(operationId, date)

        // Q is API 29, the first version where MediaStore.Downloads exists.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            saveToMediaStore(pdfFileName, receiptId)
        else
            saveToDownloadsFolder(pdfFileName, receiptId)
    }

    companion object
}
