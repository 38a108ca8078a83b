// Stand-in (stubs/): CleverTap's file resource provider (its internals, not served); only what FilePrefetcher calls.
package app.media

/**
 * Fetches the file at a url, so that later reads find it at hand.
 */
fun interface FileResourceProvider {
    fun fetch(url: String)
}
