package app.media

/**
 * Fetches the file at a url, so that later reads find it at hand.
 */
fun interface FileResourceProvider {
    fun fetch(url: String)
}
