/*
 * Renders link data as short text: DIRECT when isLinksBlank() holds, otherwise a bracketed entry
 * URL. For example, entryUrl a and referUrl b give [entryUrl=a, refer=b], and a blank referUrl
 * drops that part.
 */
package app.wallet3

import app.links.LinksRepository
import app.links.isLinksBlank

internal fun formatLinks(links: LinksRepository.Links): String {
    if (links.isLinksBlank()) {
        return "DIRECT"
    }
    val refer = if (links.referUrl.isNotBlank()) ", refer=${links.referUrl}" else ""
    return "[entryUrl=${links.entryUrl}$refer]"
}

internal fun formatLinksWithFingerprint(links: LinksRepository.Links, fingerprint: String): String {
    if (links.isLinksBlank()) {
        return "DIRECT"
    }
    val refer = if (links.referUrl.isNotBlank()) ", refer=${links.referUrl}" else ""
    return "[entryUrl=${links.entryUrl}$refer, visitorId=$fingerprint]"
}
