package com.zallavo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Placeholder block shown where content is still loading; callers only toggle its visibility.
 */
class LoadingSkeleton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
