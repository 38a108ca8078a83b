package app.goal.media

import android.graphics.Bitmap
import java.io.File

/**
 * A simple way to define allowed image sources (at compile time)
 */
sealed class ImageSource2<A> {
    /**
     * The type argument fixes which input class each source accepts.
     */
    object FileSource : ImageSource2<File>()
    object BitmapSource : ImageSource2<Bitmap>()
    object ByteArraySource : ImageSource2<ByteArray>()
}
