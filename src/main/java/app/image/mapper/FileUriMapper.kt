/*
 * Turns a Uri that points at an absolute local file path into a File, and returns null for
 * anything else so another mapper can take the input.
 */
package app.image.mapper

import android.net.Uri
import coil.request.Options
import app.util.isRemoteUri
import app.util.localPath
import java.io.File

internal class FileUriMapper : Mapper<Uri, File> {

    private fun isLocalFilePath(data: Uri): Boolean {
        return !data.isRemoteUri &&
                (data.scheme == null || data.scheme == "file") &&
                data.path.orEmpty().startsWith('/') &&
                data.localPath != null
    }

    override fun map(data: Uri, options: Options): File? {
        if (!isLocalFilePath(data)) return null

        return if (data.scheme == "file") {
            data.path?.let { File(it) }
        } else {
            // With no scheme, the whole Uri string is the path, so it is used as it stands.
            File(data.toString())
        }
    }
}
