/*
 * Checks whether a URI's path is on the fragment's ignore list, and builds masked URLs that keep
 * the scheme and host but hide most of the path. The String versions parse first and fall back
 * when parsing throws.
 */
package com.zallavo.presentation.fragments.topupgateway

import android.net.Uri

/**
 * Returns false only when the path starts with an ignored resource name, ignoring case; a null URI
 * or a null path gives true.
 */
internal fun Uri?.isFilteredUri(): Boolean {
    this?.let {
        TopUpGatewayFragment.ignoredResourceNames.forEach { filter: String ->
            it.path?.let { path ->
                if (path.startsWith(filter, true)) {
                    return false
                }
            }
        }
    }
    return true
}

internal fun String.isFilteredUrl(): Boolean {
    val uri = try {
        Uri.parse(this)
    } catch (e: Throwable) {
        // A parse failure leaves a null URI, which counts as not ignored, so the result is true.
        null
    }
    return uri.isFilteredUri()
}

internal fun Uri.maskUri(): String {
    val sb = StringBuilder()
    sb.append("$scheme://$host")
    path?.let { safePath ->
        if (safePath.isNotBlank()) {
            sb.append("/")
            // The path keeps its own leading slash. It is cut by length: under 4 characters
            // becomes all stars, 4 to 6 keeps one or two characters at the start and one at the
            // end, and longer keeps two at each end, so "/pay/confirm" becomes "/p***rm". Query
            // and fragment are never added.
            when {
                safePath.length < 4 -> repeat(safePath.length) { sb.append('*') }
                safePath.length == 4 -> sb.append(
                    "${
                        safePath.take(1)
                    }**${
                        safePath.takeLast(1)
                    }"
                )
                safePath.length == 5 -> sb.append(
                    "${
                        safePath.take(1)
                    }***${
                        safePath.takeLast(1)
                    }"
                )
                safePath.length == 6 -> sb.append(
                    "${
                        safePath.take(2)
                    }***${
                        safePath.takeLast(1)
                    }"
                )
                else -> sb.append(
                    "${
                        safePath.take(2)
                    }***${
                        safePath.takeLast(2)
                    }"
                )
            }
        }
    }
    return sb.toString()
}

internal fun String.maskUrl(): String {
    val sb = StringBuilder()
    val uri = try {
        Uri.parse(this)
    } catch (e: Throwable) {
        null
    }
    uri?.let {
        sb.append(it.maskUri())
    } ?: sb.append(this)
    return sb.toString()
}
