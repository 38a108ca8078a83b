/*
 * Document row built wholly in code: a start icon, then a vertical text column that takes the
 * leftover width, then an end icon. The setters only fill these views, and setSubtitle also hides
 * the subtitle when it is empty. subtitleView is internal because ReceiverStyles colours it.
 */
package com.ixrevan.sns.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A document row of the identity SDK: an icon, a title with a subtitle under it (hidden when
 * there is none) and an icon at the end. Built in code only.
 */
@SuppressLint("ViewConstructor")
class DocumentItemView(context: Context) : LinearLayout(context) {

    private val iconStartView = ImageView(context)
    private val titleView = TextView(context)
    internal val subtitleView = TextView(context)
    private val iconEndView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 16dp converted to pixels. It is used on all sides of the row and as the horizontal gap
        // around the text column.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(iconStartView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, 0, padding, 0)
            addView(titleView)
            addView(subtitleView)
        }
        // A width of 0 with weight 1 gives the texts all the space between the icons, so a long
        // title wraps instead of pushing the end icon out.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(iconEndView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setSubtitle(subtitle: CharSequence?) {
        subtitleView.text = subtitle
        subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setIconStart(icon: Drawable?) {
        iconStartView.setImageDrawable(icon)
    }

    fun setIconEnd(icon: Drawable?) {
        iconEndView.setImageDrawable(icon)
    }
}
