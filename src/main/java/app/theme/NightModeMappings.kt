package app.theme

import androidx.appcompat.app.AppCompatDelegate
import app.payments3.ThemeMode

/**
 * Any stored value other than these three AppCompat constants throws IllegalStateException, and
 * this also fails observers that map stored values through it.
 */
fun Int.fromPreferenceValue(): ThemeMode = when (this) {
    AppCompatDelegate.MODE_NIGHT_NO -> ThemeMode.INACTIVE
    AppCompatDelegate.MODE_NIGHT_YES -> ThemeMode.ACTIVE
    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> ThemeMode.FOLLOW_SYSTEM
    else -> error("Unexpected night mode")
}

/**
 * Exact inverse of fromPreferenceValue, so every ThemeMode survives a round trip through storage.
 */
fun ThemeMode.toPreferenceValue(): Int = when (this) {
    ThemeMode.INACTIVE -> AppCompatDelegate.MODE_NIGHT_NO
    ThemeMode.ACTIVE -> AppCompatDelegate.MODE_NIGHT_YES
    ThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
}
