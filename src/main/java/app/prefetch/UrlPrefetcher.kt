/*
 * Declares prefetch, which takes urls and a callback given each url.
 */
package app.prefetch

interface UrlPrefetcher {
	fun prefetch(urls: List<String>, successBlock: (url: String) -> Unit)
}
