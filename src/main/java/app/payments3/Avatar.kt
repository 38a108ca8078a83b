/*
 * Describes how to draw an avatar: six variants each give one image source (a URL, a drawable
 * resource, a letter or initials), and every one carries a Background, so a `when` over both
 * sealed types is exhaustive.
 */
package app.payments3

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

sealed class Avatar {

    abstract val background: Background

    data class Downloadable(val url: String, override val background: Background) : Avatar()
    data class CategoryIcon(@DrawableRes val resId: Int, override val background: Background) : Avatar()
    data class ByProvider(@DrawableRes val resId: Int, override val background: Background) : Avatar()
    /**
     * tint holds a resolved color value, whereas Background.Color2 holds a color resource id.
     */
    data class CapitalLetter(val letter: Char, @ColorInt val tint: Int, override val background: Background) : Avatar()
    data class Internal(@DrawableRes val resId: Int, @ColorInt val tint: Int, override val background: Background) : Avatar()
    data class Initials(val initials: String, override val background: Background) : Avatar()

    sealed class Background {
        data class Drawable2(@DrawableRes val resId: Int) : Background()
        data class Color2(@ColorRes val resId: Int) : Background()
    }
}
