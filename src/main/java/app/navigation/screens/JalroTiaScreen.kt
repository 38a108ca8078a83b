/*
 * Navigation target that wraps an existing CyviRixStateOld into the newer CyviRixState. It fills
 * the header title, the code-not-received text and the help email from string resources.
 */
package app.navigation.screens

import app.signin2.CyviRixState
import app.signin2.CyviRixStateOld
import navigation.Screen
import com.zallavo.presentation.fragments.cyvirix.CyviRixFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import strings.StringProvider

class JalroTiaScreen(
    private val state: CyviRixStateOld,
    private val stringProvider: StringProvider,
) : Screen() {

    /**
     * Strings are read through stringProvider on each call, so they reflect whatever it resolves
     * when the fragment is created.
     */
    override fun createFragment(): androidx.fragment.app.Fragment {
        return CyviRixFragment.create(
            CyviRixState(
                stateV1 = state,
                header = Header.HeaderState(
                    stringProvider.getString(R.string.sms_confirmation_title)
                ),
                ifCodeNotReceived = stringProvider.getString(
                    R.string.sms_confirmation_if_code_not_received
                ),
                helpEmail = stringProvider.getString(R.string.mail)
            )
        )
    }
}
