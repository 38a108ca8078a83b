/*
 * Loading indicator settings, hidden with a transparent color by default.
 */
package app.ui.loading

import android.graphics.Color

data class LoadingIndicatorState(
    val showLoadingIndicator: Boolean = false,
    val indicatorColor: Int = Color.TRANSPARENT
)
