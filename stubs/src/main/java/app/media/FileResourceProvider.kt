// Stand-in (stubs/): CleverTap's file resource provider, under the name the app's copy of CleverTap's
// prefetcher uses (the served SDK has its own in its own package); only what FilePrefetcher calls.
package app.media

/**
 * Fetches the file at a url, so that later reads find it at hand.
 */
fun interface FileResourceProvider {
    fun fetch(url: String)
}
