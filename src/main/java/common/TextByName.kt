package common

import android.content.Context

/** The string resource named [name], else the one named [fallbackName], else empty. */
fun Context.getText(name: String, fallbackName: String): String =
    listOf(name, fallbackName)
        .map { resources.getIdentifier(it, "string", packageName) }
        .firstOrNull { it != 0 }
        ?.let { getString(it) }
        .orEmpty()
