/*
 * Builds an android.resource URI from a resource id's package, type and entry names.
 */
package app.resources3

import android.content.Context
import resources.ResourceProvider

class AndroidResourceUriProvider(
    private val context: Context
) : ResourceProvider {
    
    override fun resourceUri(id: Int): String {
        // The Resources name lookups throw NotFoundException for an unknown id.
        return "android.resource://" + context.resources.getResourcePackageName(id) + '/' + context.resources.getResourceTypeName(id)+ '/' + context.resources.getResourceEntryName(id)
    }
}
