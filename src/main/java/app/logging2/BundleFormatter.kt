/*
 * Contract the activity and fragment state loggers use to turn a saved Bundle and its owner into
 * one log message.
 */
package app.logging2

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Formatter of state bundles for logging. */

interface
BundleFormatter {
    fun formatFragmentState(fragmentManager: FragmentManager, fragment: Fragment, savedState: Bundle): String
    fun formatActivityState(activity: Activity, savedState: Bundle): String
}
