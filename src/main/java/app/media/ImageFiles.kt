package app.media

import android.graphics.BitmapFactory
import java.io.File

// Decodes only the bounds; a size of -1 means the file is not a readable image.
fun File?.isValidImage(): Boolean = when {
    this == null -> false
    !exists() -> false
    else -> BitmapFactory
        .Options()
        .apply {
            // With bounds-only decoding the return value is ignored; sizes land in these options.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, this)
        }
        .let { it.outWidth != -1 && it.outHeight != -1 }
}
