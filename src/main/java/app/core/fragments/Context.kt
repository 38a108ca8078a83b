/*
 * True only when the configuration's night-mode bits equal night-yes; an undefined mode counts as
 * not dark.
 */
package app.core.fragments

import android.content.Context
import android.content.res.Configuration

fun Context.isDarkTheme(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
