// Stand-in (stubs/): CleverTap's download request, under the name the app's copies of CleverTap's
// internals use (the served SDK has no class of that name); only what the factory calls.
package request

import download.DownloadOptions
import download.DownloadRequests.DownloadType

/**
 * One download to run: what to fetch and how to keep it.
 */
data class DownloadRequest(val type: DownloadType, val options: DownloadOptions)
