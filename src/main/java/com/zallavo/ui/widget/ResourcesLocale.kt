/*
 * Returns the first locale of the resources' configuration, reading the locale list on Android N
 * and later and the deprecated single locale field on earlier versions.
 */
package com.zallavo.ui.widget

import android.content.res.Resources
import android.os.Build
import java.util.Locale

val Resources.currentLocale: Locale?
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.locales[0]
    } else {
        @Suppress("DEPRECATION")
        configuration.locale
    }
