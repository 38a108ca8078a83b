// Stand-in (stubs/): CleverTap's download request (its internals, not served); only what the factory calls.
package request

import download.DownloadOptions
import download.DownloadRequests.DownloadType

/**
 * One download to run: what to fetch and how to keep it.
 */
data class DownloadRequest(val type: DownloadType, val options: DownloadOptions)
