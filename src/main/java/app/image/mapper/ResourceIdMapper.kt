/*
 * Turns an Int resource id into an android.resource Uri for the app's own package, and returns
 * null when no resource has that id.
 */
package app.image.mapper

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

internal class ResourceIdMapper : Mapper<Int, Uri> {

    private fun isResourceIdValid(data: Int, context: Context): Boolean {
        return try {
            // An unknown id throws NotFoundException, which is read as invalid instead of failing
            // the request.
            context.resources.getResourceEntryName(data) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    override fun map(data: Int, options: Options): Uri? {
        if (!isResourceIdValid(data, options.context)) {
            return null
        }
        return "android.resource://${options.context.packageName}/$data".toUri()
    }
}
