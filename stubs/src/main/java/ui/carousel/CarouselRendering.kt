// Stand-in (stubs/): the support-chat SDK UI's carousel rendering (not served by the registry):
// the colours and avatar visibility that the carousel's cells read.
package ui.carousel

import androidx.annotation.ColorInt

/**
 * How the carousel's cells are drawn. The default shows no avatar and leaves every colour unset (0).
 */
data class CarouselRendering(
    val isAvatarVisible: Boolean = false,
    @ColorInt val backgroundColor: Int = 0,
    @ColorInt val textColor: Int = 0,
    @ColorInt val buttonTextColor: Int = 0,
    @ColorInt val buttonBackgroundColor: Int = 0,
    @ColorInt val textActionTextColor: Int = 0,
    @ColorInt val textActionBackgroundColor: Int = 0,
)
