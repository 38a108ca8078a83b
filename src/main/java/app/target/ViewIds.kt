package app.target

import android.content.res.Resources
import android.view.View

/** Resource names of view ids. */
object ViewIds {

    /** The entry name of the view's id (e.g. "submit_button"), or null when it has none. */
    fun resourceName(view: View): String? {
        if (view.id == View.NO_ID) return null
        return try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
}
