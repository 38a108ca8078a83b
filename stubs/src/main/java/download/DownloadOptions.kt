// Stand-in (stubs/): CleverTap's download request types, under the names the app's copies of
// CleverTap's internals use (the served SDK has no classes of those names); only what the factory calls.
package download

/**
 * Where a download comes from.
 */
data class DownloadOptions(val url: String)
