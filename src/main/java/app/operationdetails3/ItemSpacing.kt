package app.operationdetails3

import android.view.ViewGroup

// Adds a 10dp bottom margin to every child except the last one.
internal fun ViewGroup.applyBottomSpacing() {
    // 10dp converted to pixels and truncated, e.g. density 2.75 gives 27.5, so 27px.
    val margin = (resources.displayMetrics.density * 10f).toInt()
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        // The last child gets no margin. Every other child must have MarginLayoutParams, or the
        // cast throws.
        if (i != childCount - 1) {
            (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = margin
        }
    }
}
