/*
 * Builds the passcode change fragment with a starting ChangePassCodeState made of a default
 * ChangePassCodeStateOld, a default header and a title read through the injected StringProvider.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.passcode4.ChangePassCodeState
import app.passcode4.ChangePassCodeStateOld
import strings.StringProvider
import com.zallavo.presentation.fragments.passcode.change.ChangePassCodeFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import ui.screen.FragmentStackScreen

class ChangePassCodeScreen(private val stringResources: StringProvider) :
    FragmentStackScreen() {

    override fun createFragment(): Fragment {
        // The title is looked up each time createFragment runs, not when the screen is
        // constructed.
        return ChangePassCodeFragment.newInstance(
            ChangePassCodeState(
                stateV1 = ChangePassCodeStateOld(),
                header = Header.HeaderState(),
                title = stringResources.getString(R.string.enter_current_pass_code),
            ),
        )
    }
}
