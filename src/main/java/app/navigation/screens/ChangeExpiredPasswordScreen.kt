/*
 * Turns a passed-in expired-password state into the fragment for changing the password, filling
 * its texts from localized strings before handing it over.
 */
package app.navigation.screens

import app.passwordreset.state.ChangeExpiredPasswordState
import navigation.Screen
import com.zallavo.presentation.fragments.passwordreset.expired.ChangeExpiredPasswordFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import strings.StringProvider

class ChangeExpiredPasswordScreen(
    private val state: ChangeExpiredPasswordState,
    private val stringProvider: StringProvider
) : Screen() {

    /**
     * copy keeps every other field of the incoming state, but always replaces the header, the
     * button title, the support address and the body text. It also resets the button to enabled
     * and not loading, so a button left disabled or busy in the incoming state shows ready again.
     */
    override fun createFragment(): ChangeExpiredPasswordFragment = ChangeExpiredPasswordFragment.newInstance(
        state.copy(
            header = Header.HeaderState(title = stringProvider.getString(R.string.change_expired_password_title)),
            proceedButton = state.proceedButton.copy(
                title = stringProvider.getString(R.string.change_password_proceed),
                loading = false,
                enabled = true
            ),
            supportEmail = stringProvider.getString(R.string.mail),
            changePasswordText = stringProvider.getString(R.string.change_expired_password_text)
        )
    )
}
