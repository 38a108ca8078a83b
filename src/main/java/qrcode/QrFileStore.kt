package qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The app's [QrSource]: draws QR images with zxing's encoder into the cache (shared through the
 * app's FileProvider) and copies files between content URIs.
 */
class QrFileStore(private val context: Context) : QrSource {

    override fun saveQrCode(name: String, text: String, fileName: String): Single<String> = Single.fromCallable {
        val size = 512
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val file = File(File(context.cacheDir, "qr").apply { mkdirs() }, fileName.removeSuffix(".png") + ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        FileProvider.getUriForFile(context, context.packageName, file).toString()
    }

    override fun copyFile(sourceFileUri: String, destinationFileUri: String): Completable = Completable.fromAction {
        val resolver = context.contentResolver
        resolver.openInputStream(Uri.parse(sourceFileUri))!!.use { input ->
            resolver.openOutputStream(Uri.parse(destinationFileUri))!!.use { input.copyTo(it) }
        }
    }
}
