/*
 * Turns a URL and its file kind into a download request, choosing the download type from the kind.
 */
package app.media

import content.FileKind
import request.DownloadRequest
import download.DownloadOptions
import download.DownloadRequests
import download.DownloadRequests.DownloadType

class DefaultDownloadRequestFactory : DownloadRequestFactory {

    override fun createRequest(urlMeta: Pair<String, FileKind>): DownloadRequest {
        val (url, fileKind) = urlMeta

        val options = DownloadOptions(url = url)
        // Images and GIFs both become in-app bitmaps, while files are fetched as bytes; with no
        // else branch, a new kind needs its own case here.
        val type = when (fileKind) {
            FileKind.IMAGE,
            FileKind.GIF -> DownloadType.DOWNLOAD_INAPP_BITMAP


            FileKind.FILES -> DownloadType.DOWNLOAD_BYTES
        }

        return DownloadRequests.create(type = type, options = options)
    }
}
