/*
 * Rewrites a name-based android.resource Uri into the id-based form, looking the resource up in
 * the package that the authority names.
 */
package app.image.mapper

import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

internal class ResourceUriMapper : Mapper<Uri, Uri> {

    private fun isResourceUriShape(data: Uri): Boolean {
        // Exactly two path segments are required, so that they can be destructured into type and
        // name below.
        return data.scheme == "android.resource" &&
                !data.authority.isNullOrBlank() &&
                data.pathSegments.size == 2
    }

    override fun map(data: Uri, options: Options): Uri? {
        if (!isResourceUriShape(data)) return null

        // URI format: `android.resource://$authority/$type/$name`.
        val authority = data.authority.orEmpty()
        // getResourcesForApplication throws if the package is not installed.
        val packageResources = options.context.packageManager.getResourcesForApplication(authority)
        val (resourceType, resourceName) = data.pathSegments
        val resId = packageResources.getIdentifier(resourceName, resourceType, authority)
        // An unknown type or name gives id 0, which check turns into an IllegalStateException.
        check(resId != 0) { "Invalid android.resource URI: $data" }

        return "android.resource://$authority/$resId".toUri()
    }
}
