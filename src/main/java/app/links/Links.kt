/*
 * Extensions over stored links: load them with an empty fallback, pull the ref_id query value, and
 * test for a missing entry link.
 */
package app.links

import android.net.Uri
import io.reactivex.Single

fun LinksRepository.linksOrDefault(): Single<LinksRepository.Links> =
    loadLinks()
        .toSingle(LinksRepository.Links())

/**
 * The entry URL is tried first; once it contains ref_id, referUrl is never consulted, even if
 * parsing yields null.
 */
fun LinksRepository.Links.refWalletId(): String? =
    when {
        entryUrl.isNotBlank() && entryUrl.contains(REF_ID_PARAM) -> Uri
            .parse(entryUrl)
            .getQueryParameter(REF_ID_PARAM)

        referUrl.isNotBlank() && referUrl.contains(REF_ID_PARAM) -> Uri
            .parse(referUrl)
            .getQueryParameter(REF_ID_PARAM)

        else -> null
    }

fun LinksRepository.Links.isLinksBlank(): Boolean =
    entryUrl.isBlank()

private const val REF_ID_PARAM: String = "ref_id"
