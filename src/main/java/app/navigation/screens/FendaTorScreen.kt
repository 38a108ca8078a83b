/*
 * Builds the password-reset confirmation fragment. A legacy FendaTorOldState first gets a header,
 * then is bundled with the channel and two localized help strings into a FendaTorState.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.forgotpassword.confirmation.FendaTorFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import app.forgotpassword.FendaTorOldState
import app.forgotpassword.FendaTorState
import app.payments3.PasswordResetConfirmation
import navigation.Screen
import strings.StringProvider

class FendaTorScreen(
    private val state: FendaTorOldState,
    private val header: Header.HeaderState? = null,
    private val channel: PasswordResetConfirmation.Channel,
    private val stringProvider: StringProvider
) : Screen() {

    /**
     * Returns a copy of state with the given header, or with a default header titled
     * password_reset_title when header is null; the input state itself is not modified.
     */
    private fun withHeader(
        state: FendaTorOldState,
        header: Header.HeaderState?,
    ): FendaTorOldState {
        return state.copy(
            header = header ?: Header.HeaderState(
                title = stringProvider.getString(R.string.password_reset_title),
            )
        )
    }

    override fun createFragment(): FendaTorFragment {
        // The strings are fetched from the StringProvider on each call rather than stored in the
        // screen.
        return FendaTorFragment.newInstance(
            FendaTorState(
                stateV1 = withHeader(state, header),
                channel = channel,
                ifCodeNotReceived = stringProvider.getString(R.string.sms_confirmation_if_code_not_received),
                helpEmail = stringProvider.getString(R.string.mail)
            )
        )
    }
}
