package app.messaging2

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import app.chat.items.ThemeColors
import app.messaging.MessagingSettings
import app.messaging.ThemeResourceIds

// Decides which colour palette should be used based on the current theme.
fun Context.resolveColourScheme(
  enableColoursFromSettings: Boolean,
  messagingSettings: MessagingSettings,
  userLightColors: ThemeResourceIds,
  userDarkColors: ThemeResourceIds
) =
  if (isDarkMode()) {
    // The dark settings theme is paired with the user's dark resource ids, and the light branch
    // mirrors this. The mode is evaluated on each call.
    ThemeColors.applyTheme(enableColoursFromSettings, this, messagingSettings.darkTheme, userDarkColors)
  } else {
    ThemeColors.applyTheme(enableColoursFromSettings, this, messagingSettings.lightTheme, userLightColors)
  }

/**
 * Evaluates whether a dark theme should be used.
 *
 * The logic first checks [AppCompatDelegate.getDefaultNightMode]. When it does not force a mode,
 * the [Configuration.uiMode] flags determine whether night mode is enabled on the device.
 */
private fun Context.isDarkMode(): Boolean =
  when (AppCompatDelegate.getDefaultNightMode()) {
    // An app-wide forced mode takes precedence over the device configuration. Any other default
    // mode falls through to uiMode.
    AppCompatDelegate.MODE_NIGHT_YES -> true
    AppCompatDelegate.MODE_NIGHT_NO -> false
    else -> {
      // The mask keeps only the night bits of uiMode, so the comparisons below ignore the UI mode
      // type bits.
      val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
      when (uiMode) {
        // Undefined or unrecognised values resolve to light.
        Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
      }
    }
  }
