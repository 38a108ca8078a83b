/*
 * Frame that holds one close button at its start edge, centred vertically. Screens react to it
 * through setOnCloseButtonClickListener.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.zallavo.wallet.R

/** The SDK screens' top bar: a close button at its start. */
class SNSToolbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val closeButton = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        // Platform close icon, with a localized description for accessibility services.
        contentDescription = context.getString(R.string.sns_toolbar_action_close)
    }

    init {
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
    }

    fun setOnCloseButtonClickListener(listener: (View) -> Unit) {
        // Each call replaces the previous listener, and the clicked button is passed on as the
        // view.
        closeButton.setOnClickListener { listener(it) }
    }
}
