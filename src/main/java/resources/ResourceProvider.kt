package resources

/**
 * Gives the android.resource:// address of a resource id, for views that load images by URL.
 */
interface ResourceProvider {

    fun resourceUri(id: Int): String
}
