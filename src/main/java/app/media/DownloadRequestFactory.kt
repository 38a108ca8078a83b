/*
 * Single-method interface that builds a download request from a URL and file kind pair.
 */
package app.media

import content.FileKind
import request.DownloadRequest

fun interface DownloadRequestFactory {
    fun createRequest(urlMeta: Pair<String, FileKind>): DownloadRequest
}
