/*
 * Injects a fragment's dependencies through the shared app component.
 */
package ui.chatexecutor

import androidx.fragment.app.Fragment
import callback.ComponentHolder

fun inject(fragment: Fragment) = injectFragment(fragment)

/**
 * requireContext throws if the fragment is not attached, so call this only after attachment.
 */
private fun injectFragment(fragment: Fragment) =
    ComponentHolder.instance.appComponent().inject(fragment.requireContext())
