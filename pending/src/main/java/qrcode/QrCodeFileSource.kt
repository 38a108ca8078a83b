package qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

/**
 * QR images encoded by ZXing (com.google.zxing:core) and saved as PNG files in the app's cache,
 * the name written under the code; copies go through the content resolver.
 */
class QrCodeFileSource(private val context: Context) : QrSource {

    override fun saveQrCode(name: String, text: String, fileName: String): Single<String> = Single.fromCallable {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, mapOf(EncodeHintType.MARGIN to 1))
        val caption = SIZE / 6
        val bitmap = Bitmap.createBitmap(SIZE, SIZE + caption, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val pixels = IntArray(SIZE * SIZE) { if (matrix[it % SIZE, it / SIZE]) Color.BLACK else Color.WHITE }
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = caption / 2f; textAlign = Paint.Align.CENTER }
        canvas.drawText(name, SIZE / 2f, SIZE + caption * 0.65f, paint)
        val file = File(context.cacheDir, fileName)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Uri.fromFile(file).toString()
    }

    override fun copyFile(sourceFileUri: String, destinationFileUri: String): Completable = Completable.fromAction {
        val resolver = context.contentResolver
        resolver.openInputStream(Uri.parse(sourceFileUri))!!.use { input ->
            resolver.openOutputStream(Uri.parse(destinationFileUri))!!.use { input.copyTo(it) }
        }
    }

    private companion object {
        const val SIZE = 600
    }
}
