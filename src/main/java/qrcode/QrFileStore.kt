package qrcode

import android.content.Context
import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The app's [QrSource]: copies files between content URIs. Drawing a QR image needs a QR encoder
 * (zxing's core), which the build does not have yet, so saving one fails with that reason.
 */
class QrFileStore(private val context: Context) : QrSource {

    override fun saveQrCode(name: String, text: String, fileName: String): Single<String> =
        Single.error(UnsupportedOperationException("No QR encoder in the build for $fileName"))

    override fun copyFile(sourceFileUri: String, destinationFileUri: String): Completable = Completable.fromAction {
        val resolver = context.contentResolver
        resolver.openInputStream(Uri.parse(sourceFileUri))!!.use { input ->
            resolver.openOutputStream(Uri.parse(destinationFileUri))!!.use { input.copyTo(it) }
        }
    }
}
