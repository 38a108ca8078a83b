package qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

/** The app's [QrSource]: QR images drawn with zxing into the cache, files copied between content URIs. */
class QrFileStore(private val context: Context) : QrSource {

    /** A square QR of [text] with [name] written under it, saved as PNG; emits the file's URI. */
    override fun saveQrCode(name: String, text: String, fileName: String): Single<String> = Single.fromCallable {
        // Side of the square QR area in pixels; the bitmap adds a caption strip below it, giving
        // 512 by 608.
        val size = 512
        val caption = 96
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size + caption, Bitmap.Config.ARGB_8888)
        // A set matrix bit is a dark module, so each one becomes a black pixel.
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        Canvas(bitmap).apply {
            drawRect(0f, size.toFloat(), size.toFloat(), (size + caption).toFloat(), Paint().apply { color = Color.WHITE })
            // Centred at x 256 with a 48 px text size, the baseline sits at 512 + 62.4 = 574.4,
            // inside the strip.
            drawText(name, size / 2f, size + caption * 0.65f, Paint().apply { color = Color.BLACK; textSize = caption / 2f; textAlign = Paint.Align.CENTER })
        }
        val file = File(context.cacheDir, fileName)
        // PNG is lossless, so the quality of 100 is ignored; a file with the same name is
        // overwritten.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Uri.fromFile(file).toString()
    }

    override fun copyFile(sourceFileUri: String, destinationFileUri: String): Completable = Completable.fromAction {
        val resolver = context.contentResolver
        // A null stream from the resolver throws here, which the Completable reports as an error;
        // use closes both streams.
        resolver.openInputStream(Uri.parse(sourceFileUri))!!.use { input ->
            resolver.openOutputStream(Uri.parse(destinationFileUri))!!.use { input.copyTo(it) }
        }
    }
}
