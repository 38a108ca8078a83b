// Stand-in (stubs/): CleverTap's download request types (its internals, not served); only what the factory calls.
package download

/**
 * Where a download comes from.
 */
data class DownloadOptions(val url: String)
