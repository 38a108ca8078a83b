/*
 * Gets the current locale from the resource configuration.
 */
package app.util3

import android.content.Context
import android.content.res.Resources
import android.os.Build
import java.util.Locale

fun Context.currentLocale(): Locale? = with(resources) {
    localeOf()
}

/**
 * From API 24 this uses the first entry of the locale list; earlier versions use the single locale
 * field.
 */
fun Resources.localeOf(): Locale? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.locales[0]
    } else {
        configuration.locale
    }
