package app.text

import android.content.Context

/** The first of the string resources named [names] that is there and not empty; empty when none is. */
fun resolveSnsText(context: Context, vararg names: String): CharSequence =
    names.asSequence()
        .map { context.resources.getIdentifier(it, "string", context.packageName) }
        .filter { it != 0 }
        .map { context.getText(it) }
        .firstOrNull { it.isNotEmpty() }
        ?: ""
