/*
 * Turns part or all of a SpannableString into a clickable LinkSpan. Clicking the span runs the
 * given action, and the clicked view is ignored.
 */
package app.core.fragments

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import app.ui.widgets.LinkSpan

fun SpannableString.setLinkSpan(
    context: Context,
    resultString: String,
    part: String,
    action: () -> Unit,
) {
    // Only the first occurrence of part is linked. resultString must be the text this
    // SpannableString holds so the indices match; for example, "Read terms" with part "terms"
    // spans 5 to 10. A part that isn't found gives -1, which setSpan rejects.
    val start = resultString.indexOf(part)
    val span = LinkSpan(context) { runPartClick(action, it) }
    setSpan(span, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

private fun runPartClick(action: () -> Unit, @Suppress("UNUSED_PARAMETER") view: View?) {
    action()
}

fun SpannableString.setWholeLinkSpan(
    context: Context,
    action: () -> Unit,
) {
    val span = LinkSpan(context) { runWholeClick(action, it) }
    // Covers the whole current text, from 0 to length.
    setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

private fun runWholeClick(action: () -> Unit, @Suppress("UNUSED_PARAMETER") view: View?) {
    action()
}
