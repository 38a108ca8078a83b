/*
 * Display values for an action button; null colors leave the view's styled colors unchanged.
 */
package app.actionbutton

import androidx.annotation.ColorInt

data class ActionButtonState(
    val text: String = "",
    val uri: String? = null,
    val isSupported: Boolean = true,
    val urlSource: String? = null,
    @ColorInt val backgroundColor: Int? = null,
    @ColorInt val textColor: Int? = null,
)
