/*
 * Locates a clickable view under a screen point and describes it as a TargetInfo. findTarget
 * accepts only View receivers and the Clickable type, checks the point against the view's
 * on-screen bounds, and builds a record of class, resource name, tag, button text and parent
 * chain.
 */
package app.targetfinder

import android.view.View
import android.widget.Button
import app.target.TargetInfo
import app.target.ViewIds

class TargetFinder : TargetLocator {

	/**
	 * Shared buffer for getLocationOnScreen; each containsPosition call overwrites it.
	 */
	private val location = IntArray(2)
	private fun buildTarget(view: View) = TargetInfo(
        view = view,
        className = view::class.java.canonicalName ?: view::class.java.simpleName,
        resourceName = ViewIds.resourceName(view),
        tag = (view.tag as? String
            ?: view.tag as? Number
            ?: view.tag as? Boolean
            ?: view.tag as? Char)?.toString(),
        text = (view as? Button)?.text?.toString(),
        screenName = "android_view",
        hierarchy = view.hierarchyPath
    )

	private val View?.hierarchyPath: String
		get() {
			val path = mutableListOf<String>()
			var view: View? = this
			// Walks up through parents until one is not a View, so the path runs from this view to
			// its top View ancestor.
			while (view != null) {
				path += view::class.java.simpleName
				view = view.parent as? View
			}
			return path.joinToString(" → ")
		}

	private fun View.isVisibleClickable() = isClickable && visibility == View.VISIBLE

	private fun View.containsPosition(position: Pair<Float, Float>): Boolean {
		val (x, y) = position
		getLocationOnScreen(location)
		val (left, top) = location
		val (width, height) = width to height
		// Edges count as inside: with left 100 and width 50, x 150 matches but x 150.5 does not.
		return !(x < left) && !(x > (left + width)) && !(y < top) && !(y > (top + height))
	}

	override fun Any.findTarget(
		targetPosition: Pair<Float, Float>,
		targetType: TargetInfo.TargetType
	): TargetInfo? {

		val view = (this as? View) ?: return null
		return view.takeIf {
			it.containsPosition(targetPosition) &&
				targetType == TargetInfo.TargetType.Clickable &&
				it.isVisibleClickable()
		}?.let {
			buildTarget(it)
		}

	}

	companion object
}
