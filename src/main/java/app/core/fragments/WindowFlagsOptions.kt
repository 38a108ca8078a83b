/*
 * Holds a window's system-bar appearance and applies it in one pass. applyTo always draws bar
 * backgrounds and lays content out stably behind both bars, then sets or clears each translucent
 * flag. Next it either hides the system UI or colors and tints the bars. It finishes by setting or
 * clearing the secure flag. Because systemUiVisibility is assigned afresh at the start, each call
 * drops visibility flags that an earlier call added.
 */
package app.core.fragments

import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.util.isAtLeastOreo
import app.util.isSupported

/**
 * statusColor, when set, overrides statusBarColorRes; the navigation bar has no direct color
 * override. Resource ids are resolved only for bars that aren't translucent.
 */
data class WindowFlagsOptions(
    @ColorRes val statusBarColorRes: Int = 0,
    @ColorInt val statusColor: Int? = null,
    @ColorRes val navigationBarColorRes: Int = 0,
    val isLightStatusBar: Boolean = true,
    val isLightNavigationBar: Boolean = true,
    val isTranslucentStatusBar: Boolean = false,
    val isTranslucentNavigationBar: Boolean = false,
    val isSystemUiHidden: Boolean = false,
    val isImmersive: Boolean = false,
    val isSecured: Boolean = false,
) {
    fun applyTo(window: Window) = with(window) {
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Plain assignment rather than or-ing discards earlier visibility flags, including
        // light-bar bits from a previous applyTo.
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                )

        if (isTranslucentStatusBar) {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (isTranslucentNavigationBar) {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } else {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        // Without isImmersive, execution continues past this block and non-translucent bars are
        // still colored.
        if (isSystemUiHidden) {
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            if (isImmersive) {
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // The early return skips bar colors and light icons,
                // leaving them as before.
                if (isSecured) {
                    addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
                return@with
            }
        }

        // Light bar icons are only applied outside of night mode
        val isNightMode = context.isDarkTheme()
        // Translucent bars get neither light icons nor a color. The status light flag also needs
        // isSupported(), while the navigation light flag needs Oreo. For example, the defaults on
        // Oreo in day mode give light icons on both bars, but in night mode neither flag is set,
        // though colors still apply.
        if (!isTranslucentStatusBar) {
            if (isLightStatusBar && isSupported() && !isNightMode) {
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // A non-null statusColor is used as is; otherwise statusBarColorRes is resolved
            // against the window's context.
            statusBarColor = statusColor ?: ContextCompat.getColor(context, statusBarColorRes)
        }

        if (!isTranslucentNavigationBar) {
            if (isLightNavigationBar && isAtLeastOreo() && !isNightMode) {
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            // The navigation color always comes from navigationBarColorRes.
            navigationBarColor = ContextCompat.getColor(context, navigationBarColorRes)
        }

        // Blocks screenshots and screen recording while secured
        if (isSecured) {
            addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
