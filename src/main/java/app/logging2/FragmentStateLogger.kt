package app.logging2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Fragment lifecycle logger. */

class
FragmentStateLogger(
    private val formatter: BundleFormatter,
    private val logger: Logger,
) : FragmentManager.FragmentLifecycleCallbacks() {

    private val savedStates = HashMap<Fragment, Bundle>()
    // Starts enabled, unlike ActivityStateLogger; the owning logger toggles it through enable()
    // and disable().
    private var enabled = true

    private
    fun logFragmentState(fragment: Fragment, fm: FragmentManager) {
        // Removing before logging means each state is logged once, although both onFragmentStopped and onFragmentDestroyed call
        // this.
        val savedState = savedStates.remove(fragment)
        if (savedState != null)
            try {
                logger.log(formatter.formatFragmentState(fm, fragment, savedState))
            } catch (throwable: RuntimeException) {
                logger.logException(throwable)
            }
    }

    override
    fun onFragmentStopped(fm: FragmentManager, fragment: Fragment) {
        logFragmentState(fragment, fm)
    }

    override
    fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
        logFragmentState(fragment, fm)
    }

    override
    fun onFragmentSaveInstanceState(fm: FragmentManager, fragment: Fragment, outState: Bundle) {
        if (enabled)
            // Only the latest outState per fragment is kept; a later save replaces it.
            savedStates[fragment] = outState
    }

    fun enable() {
        enabled = true
    }

    fun disable() {
        // States already stored remain and are still logged by the next onFragmentStopped or onFragmentDestroyed call.
        enabled = false
    }
}
