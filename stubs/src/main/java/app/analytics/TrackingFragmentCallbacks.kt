// Stand-in (stubs/): the analytics SDK's fragment-view tracking callbacks, as the app's copy of that
// SDK's internals (FragmentTracker) registers them (the served SDK, not among the build's libraries, has no class of that name).
package app.analytics

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.logging.Logger2

/**
 * Tracks a fragment view each time a fragment of the manager resumes: its class, its view id's
 * resource name and its tag.
 */
class TrackingFragmentCallbacks(
    private val track: (String, Map<String, Any?>) -> Unit,
    private val logger: Logger2,
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        val className = f.javaClass.canonicalName ?: f.javaClass.simpleName
        // A fragment with no view id has no resource name; that is logged, not thrown.
        val identifier = try {
            f.resources.getResourceEntryName(f.id)
        } catch (e: Resources.NotFoundException) {
            logger.debug("No resource name for fragment $className: ${e.message}")
            ""
        }
        track(
            FRAGMENT_VIEWED,
            mapOf(
                FRAGMENT_CLASS to className,
                FRAGMENT_IDENTIFIER to identifier,
                FRAGMENT_TAG to f.tag,
            ),
        )
    }

    companion object {
        const val FRAGMENT_VIEWED = "Fragment Viewed"
        const val FRAGMENT_CLASS = "Fragment Class"
        const val FRAGMENT_IDENTIFIER = "Fragment Identifier"
        const val FRAGMENT_TAG = "Fragment Tag"
    }
}
