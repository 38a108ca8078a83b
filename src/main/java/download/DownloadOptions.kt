package download

/**
 * Where a download comes from.
 */
data class DownloadOptions(val url: String)
