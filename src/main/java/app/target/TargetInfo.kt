package app.target

import android.view.View

/** A view found under a touch position, described for logging. */
data class TargetInfo(
    val view: View,
    val className: String,
    val resourceName: String?,
    val tag: String?,
    val text: String?,
    val screenName: String,
    val hierarchy: String
) {
    /** The kind of target a search looks for. */
    enum class TargetType {
        Clickable
    }
}
