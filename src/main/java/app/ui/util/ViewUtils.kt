/*
 * Provides View helpers for accessibility focus borders, larger touch targets, the soft keyboard,
 * lazy view lookup, rounded borders and dropdown alignment. Showing the keyboard is a chain:
 * requestFocusAndShowKeyboard waits for window focus when needed, and showKeyboardIfFocused posts
 * showSoftKeyboard only if the view still holds focus. Keyboard detection compares the root view
 * height with the visible display frame. keepDropdownAligned uses that check from a global layout
 * listener, which relayouts a showing dropdown and then unregisters itself.
 */
package app.ui.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.TouchDelegate
import android.view.View
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import app.resources4.ColorIds
import app.resources4.DimenIds
import com.google.android.material.textfield.MaterialAutoCompleteTextView

/**
 * Updates [View] to have the [focusedDrawableId] as its background when its view
 * is accessibility focused, otherwise the old background will be put back in place.
 */
internal fun View.setFocusAwareBackground(@DrawableRes focusedDrawableId: Int = 0, @DimenRes strokeDimenId: Int, @ColorInt strokeColor: Int = 0, oldBackground: Drawable = this.background ?: ColorDrawable(Color.TRANSPARENT)) {
    // Replaces any accessibility delegate already on the view; oldBackground defaults to the
    // background at call time, or a transparent ColorDrawable if there is none, and is what the
    // else branch restores.
    this.setAccessibilityDelegate(object : View.AccessibilityDelegate() {

        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            // Each focused call builds a new drawable from the resource instead of reusing one.
            if (info.isAccessibilityFocused) {
                val focusedDrawable = this@setFocusAwareBackground.createFocusedStrokeDrawable(
                    focusedDrawableId = focusedDrawableId,
                    strokeDimenId = strokeDimenId,
                    strokeColor = strokeColor
                )

                background = focusedDrawable
            } else {
                background = oldBackground
            }
        }
    })
}

internal fun View.createFocusedStrokeDrawable(@DrawableRes focusedDrawableId: Int, @DimenRes strokeDimenId: Int, @ColorInt strokeColor: Int): GradientDrawable {
    // The cast throws if the resource is not a GradientDrawable; mutate gives this drawable its
    // own state, so the stroke does not change other drawables loaded from the same resource.
    val focusedDrawable = (androidx.core.content.ContextCompat.getDrawable(context, focusedDrawableId) as GradientDrawable).apply {
        mutate()
    }

    // getDimensionPixelSize rounds the dimension to whole pixels.
    val borderThicknessPixels = resources.getDimensionPixelSize(strokeDimenId)

    return focusedDrawable.apply {
        setStroke(borderThicknessPixels, strokeColor)
    }
}

internal fun View.expandTouchArea(
    parent: View,
    extraPaddingTop: Int,
    extraPaddingBottom: Int,
    extraPaddingStart: Int,
    extraPaddingEnd: Int
) {
    // Posted so the hit rect is read on a later pass of the message queue, after layout has had a
    // chance to size the view.
    parent.post {
        // Start padding maps to left and end padding to right, with no mirroring for right-to-left
        // layouts.
        applyTouchDelegate(
            view = this,
            extraPaddingTop = extraPaddingTop,
            extraPaddingLeft = extraPaddingStart,
            extraPaddingRight = extraPaddingEnd,
            extraPaddingBottom = extraPaddingBottom,
            parentView = parent
        )
    }
}

private fun applyTouchDelegate(view: View, extraPaddingTop: Int, extraPaddingLeft: Int, extraPaddingRight: Int, extraPaddingBottom: Int, parentView: View) {
    val outRect = Rect()
    // The hit rect is the view's bounds in its parent's coordinates; for example, (10, 20, 110,
    // 60) with 8 px on every side becomes (2, 12, 118, 68).
    view.getHitRect(outRect)

    outRect.apply {
        top -= extraPaddingTop
        left -= extraPaddingLeft
        right += extraPaddingRight
        bottom += extraPaddingBottom
    }

    // A view holds a single touch delegate, so another call with the same parent replaces this
    // one.
    parentView.touchDelegate = TouchDelegate(outRect, view)
}

/**
 * Focuses on the [View], then shows the system keyboard.
 */
internal fun View.requestFocusAndShowKeyboard() {
    // When the window already has focus, the keyboard is requested at once; otherwise the listener
    // below waits for focus.
    requestFocus()

    if (hasWindowFocus()) {
        showKeyboardIfFocused(this)

        return
    }

    viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            if (hasFocus) {
                // The listener removes itself on the first focus gain, so the keyboard is
                // requested once; showKeyboardIfFocused still skips it if the view lost focus in
                // the meantime.
                viewTreeObserver.removeOnWindowFocusChangeListener(this)

                showKeyboardIfFocused(this@requestFocusAndShowKeyboard)
            }
        }
    })
}

/**
 * Returns a Lazy whose first read calls findViewById and caches the result, including null when no
 * view has the id.
 */
internal fun <T : View> View.lazyFindView(
    @IdRes id: Int
) = lazy { findViewById<T>(id) }

/*
    Performs the given action only if the keyboard is currently shown, that is when the part of
    the root view hidden below the visible display frame is larger than a share of its height.
 */
internal fun View.whenKeyboardShown(performAction: () -> Unit) {
    val rect = Rect()
    getWindowVisibleDisplayFrame(rect)

    // For example, a 2000 px root view whose visible frame ends at 1200 px gives 800, which is
    // above 0.15 times 2000 (300), so the action runs.
    val heightDifference = rootView.height - rect.bottom
    val isKeyboardShown = heightDifference > rootView.height * KEYBOARD_SHOWN_HEIGHT_RATIO

    if (isKeyboardShown) performAction()
}

/**
 * By default, the border is the theme's colorOnSurface with its alpha multiplied by 0.12 (255
 * becomes 31), the radius and width come from dimension resources, and the fill is transparent.
 */
internal fun View.setRoundedBorder(
    @ColorInt borderColor: Int = resolveThemeColor(
        context,
        com.google.android.material.R.attr.colorOnSurface
    ).withAlpha(0.12f),
    borderRadius: Float = resources.getDimension(DimenIds.zuia_message_cell_radius),
    borderWidth: Float = resources.getDimension(DimenIds.zuia_divider_size),
    @ColorInt backgroundColor: Int = androidx.core.content.ContextCompat.getColor(context, ColorIds.zuia_color_transparent)
) {
    val materialShapeDrawable = com.google.android.material.shape.MaterialShapeDrawable.createWithElevationOverlay(context)
    materialShapeDrawable.setFillColor(ColorStateList.valueOf(backgroundColor))
    materialShapeDrawable.setStrokeWidth(borderWidth)
    materialShapeDrawable.setStrokeColor(ColorStateList.valueOf(borderColor))
    materialShapeDrawable.setCornerSize(borderRadius)
    background = materialShapeDrawable
}

internal fun MaterialAutoCompleteTextView.keepDropdownAligned() {
    // Each call adds a new listener, and each listener is removed only after a layout pass with
    // the keyboard shown.
    viewTreeObserver.addOnGlobalLayoutListener(DropdownLayoutListener(this))
}

private fun showKeyboardIfFocused(view: View) {
    if (view.isFocused) {
        // The focus check happens now, but the keyboard request runs on a later pass of the view's
        // message queue.
        view.post {
            showSoftKeyboard(view)
        }
    }
}

private fun showSoftKeyboard(view: View) {
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

private class DropdownLayoutListener(
    private val autoCompleteTextView: MaterialAutoCompleteTextView
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Runs on every global layout pass; nothing else happens until a pass finds the keyboard
     * shown.
     */
    override fun onGlobalLayout() {
        autoCompleteTextView.whenKeyboardShown(
            DropdownRelayoutAction(
                autoCompleteTextView,
                this
            )
        )
    }

    private class DropdownRelayoutAction(
        private val autoCompleteTextView: MaterialAutoCompleteTextView,
        private val parentListener: DropdownLayoutListener
    ) : () -> Unit {

        override fun invoke() {
            // The layout request is made only while the popup is showing, so the dropdown is laid
            // out again after the keyboard has changed the visible frame.
            if (autoCompleteTextView.isPopupShowing) {
                autoCompleteTextView.requestLayout()
            }

            // The listener is removed whether or not the popup was showing, so each
            // keepDropdownAligned call realigns at most once.
            autoCompleteTextView.viewTreeObserver.removeOnGlobalLayoutListener(parentListener)
        }
    }
}

/**
 * The share of the root view height that must lie below the visible frame before the keyboard
 * counts as shown.
 */
private const val KEYBOARD_SHOWN_HEIGHT_RATIO = 0.15f
