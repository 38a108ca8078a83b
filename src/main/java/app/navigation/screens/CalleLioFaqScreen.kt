/*
 * Fragment screen whose reported fragment class is CalleLioFragment but whose created instance is
 * a FAQ dialog built from a formatted phone.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.callelio.CalleLioFragment
import com.zallavo.presentation.fragments.callelio.faq.CalleLioFaqDialogFragment
import ui.screen.FragmentScreen

/**
 * As a data class, two instances with the same formattedPhone compare equal.
 */
data class CalleLioFaqScreen(
    private val formattedPhone: String
) : FragmentScreen() {

    /**
     * Reports CalleLioFragment as the fragment class, while createFragment builds the
     * FAQ dialog.
     */
    override val fragmentClass: Class<CalleLioFragment>
        get() = CalleLioFragment::class.java
    override fun createFragment(): CalleLioFaqDialogFragment {
        return CalleLioFaqDialogFragment.newInstance(formattedPhone)
    }
}
