// Stand-in (stubs/): CleverTap's download request types, under the names the app's copies of
// CleverTap's internals use (the served SDK has no classes of those names); only what the factory calls.
package download

import request.DownloadRequest

object DownloadRequests {

    /**
     * How the downloaded bytes are kept: decoded as an in-app bitmap, or as raw bytes.
     */
    enum class DownloadType {
        DOWNLOAD_INAPP_BITMAP,
        DOWNLOAD_BYTES,
    }

    fun create(type: DownloadType, options: DownloadOptions): DownloadRequest = DownloadRequest(type, options)
}
