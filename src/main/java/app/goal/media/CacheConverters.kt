/*
 * Offers four conversions between image files, raw bytes and Bitmaps. Each conversion is a private
 * singleton object that is exposed only through a public function-typed property, so callers
 * depend on the function type alone. Nullable inputs map null to null.
 */
package app.goal.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media.isValidImage
import java.io.ByteArrayOutputStream
import java.io.File

object CacheConverters {
    private object BytesToBitmap : Function1<ByteArray, Bitmap?> {
        override operator fun invoke(bytes: ByteArray): Bitmap? =
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private object BitmapToBytes : Function1<Bitmap?, ByteArray?> {
        override fun invoke(bitmap: Bitmap?): ByteArray? {
            bitmap ?: return null

            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            return baos.toByteArray()
        }
    }


    private object FileToBitmap : (File?) -> Bitmap? {
        /**
         * Files that fail isValidImage are dropped before decoding, and decodeFile also returns
         * null for content it cannot decode.
         */
        override fun invoke(file: File?): Bitmap? =
            file?.takeIf { it.isValidImage() }
                ?.let { BitmapFactory.decodeFile(it.absolutePath) }
    }

    private object FileToBytes : (File?) -> ByteArray? {
        /**
         * Reads the whole file into memory, and an unreadable file throws instead of returning
         * null.
         */
        override fun invoke(file: File?): ByteArray? = file?.readBytes()
    }

    val fileToBitmap: (File?) -> Bitmap? = FileToBitmap
    val fileToBytes: (File?) -> ByteArray? = FileToBytes
    val bytesToBitmap: (ByteArray) -> Bitmap? = BytesToBitmap
    val bitmapToBytes: (Bitmap?) -> ByteArray? = BitmapToBytes
}
