/*
 * Screen that opens the pass-code encryption fragment with a fresh state: an empty legacy state
 * object, a default header, and a title read through the injected StringProvider.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import navigation.Screen
import fc0.EncryptPassCodeState
import fc0.PassCodeState
import strings.StringProvider
import com.zallavo.presentation.fragments.passcode.encrypt.EncryptPassCodeFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R

class EncryptPassCodeScreen(
    private val stringProvider: StringProvider,
) : Screen() {
    /**
     * The title string is resolved each time a fragment is created, not when the screen object is
     * built.
     */
    override fun createFragment(): Fragment {
        return EncryptPassCodeFragment.newInstance(
            EncryptPassCodeState(
                stateV1 = fc0.EncryptPassCodeStateOld(),
                header = Header.HeaderState(),
                title = stringProvider.getString(R.string.enter_current_pass_code)
            )
        )
    }
}
