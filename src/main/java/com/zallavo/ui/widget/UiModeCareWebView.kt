package com.zallavo.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate

/**
 * A WebView that, when created, aligns the night bits of its context's resources
 * configuration with the AppCompat default night mode.
 *
 * All other uiMode bits of the current configuration are preserved.
 */
open class UiModeCareWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    init {
        applyUiModeFix()
    }

    private fun applyUiModeFix() {
        val appConfig = context.resources.configuration
        // Keeps only the night bits, e.g. UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
        val appUiModeNight = appConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val defaultNightMode = AppCompatDelegate.getDefaultNightMode()

        // Stays null when the two modes agree or either is undefined or follows the system; then
        // nothing is updated.
        var subUiMode: Int? = null

        // Resources are light while the app's default night mode is dark, or the other way round
        if (appUiModeNight == Configuration.UI_MODE_NIGHT_NO && defaultNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            // Clears the night bits and sets NIGHT_YES, keeping the type bits such as
            // UI_MODE_TYPE_NORMAL.
            subUiMode =
                (appConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        } else if (appUiModeNight == Configuration.UI_MODE_NIGHT_YES && defaultNightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            subUiMode =
                (appConfig.uiMode and (Configuration.UI_MODE_NIGHT_MASK.inv())) or Configuration.UI_MODE_NIGHT_NO
        }

        subUiMode?.let {
            val newConfig = Configuration()
            newConfig.uiMode = it
            // This changes the shared Resources of the context, not only this view.
            context.resources.updateConfiguration(newConfig, context.resources.displayMetrics)
        }
    }
}
