/*
 * Builds a four-row grid in the constructor from key strings: each digit becomes a text cell, and
 * the two placeholder cells take image buttons. Every row and every cell gets an equal weighted
 * share. The delete button stays disabled until setDeleteButton gives it an image and an action.
 * The fingerprint button stays gone until setFingerprint shows it, and hideFingerprint hides it
 * again.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Numeric keypad: rows 1-2-3, 4-5-6, 7-8-9 and a last row with an empty cell, 0 and the delete
 * button. A digit key reports its character to the click listener.
 */
class PinKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The default does nothing, so taps before a listener is set are dropped.
     */
    private var onClick: (Char) -> Unit = {}

    private val deleteButton = ImageView(context)

    /**
     * Starts GONE, but its cell keeps its weighted width, so the 0 key stays in the middle column.
     */
    private val fingerprintButton = ImageView(context).apply { visibility = GONE }

    init {
        orientation = VERTICAL
        // The characters ' ' and '<' are cell markers, not keys: ' ' holds the fingerprint button
        // and '<' the delete button.
        listOf("123", "456", "789", " 0<").forEach { keys ->
            val row = LinearLayout(context).apply { orientation = HORIZONTAL }
            keys.forEach { key ->
                val cell = FrameLayout(context)
                when (key) {
                    ' ' -> cell.addView(fingerprintButton, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
                    '<' -> cell.addView(deleteButton, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
                    else -> cell.addView(
                        TextView(context).apply {
                            text = key.toString()
                            gravity = Gravity.CENTER
                            // The lambda reads the onClick property at tap time, so a listener set
                            // later also reaches keys that already exist.
                            setOnClickListener { onClick(key) }
                        },
                        FrameLayout.LayoutParams(MATCH, MATCH)
                    )
                }
                // Zero width with weight 1 splits each row into three equal cells.
                row.addView(cell, LayoutParams(0, WRAP, 1f))
            }
            // Zero height with weight 1 gives each of the four rows an equal share of the
            // keyboard's height.
            addView(row, LayoutParams(MATCH, 0, 1f))
        }
        deleteButton.isEnabled = false
    }

    fun setKeyboardClickListener(onClick: (Char) -> Unit) {
        this.onClick = onClick
    }

    /**
     * Each call replaces the image and the action; nothing here disables the button again.
     */
    fun setDeleteButton(@DrawableRes resId: Int, deleteClick: () -> Unit) {
        deleteButton.setImageResource(resId)
        deleteButton.isEnabled = true
        deleteButton.setOnClickListener { deleteClick() }
    }

    /** Shows the fingerprint key in the free bottom-left cell. */
    fun setFingerprint(@DrawableRes resId: Int, fingerprintClick: () -> Unit) {
        fingerprintButton.setImageResource(resId)
        fingerprintButton.visibility = VISIBLE
        fingerprintButton.setOnClickListener { fingerprintClick() }
    }

    /**
     * Clears the listener as well, so the hidden button keeps no reference to the old action.
     */
    fun hideFingerprint() {
        fingerprintButton.visibility = GONE
        fingerprintButton.setOnClickListener(null)
    }

    private companion object {
        const val WRAP = LayoutParams.WRAP_CONTENT
        const val MATCH = LayoutParams.MATCH_PARENT
    }
}
