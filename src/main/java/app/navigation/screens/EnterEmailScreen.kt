/*
 * Screen that opens the sign-up email fragment with its whole initial state already filled in:
 * header title, description, an empty enabled email field, a continue button and a Google sign-up
 * button, neither button loading.
 */
package app.navigation.screens

import navigation.Screen
import strings.StringProvider
import app.signup2.EnterEmailState
import com.zallavo.presentation.fragments.email.EnterEmailFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R

/**
 * isGoogleSignUpAvailable is passed through unchanged, and the Google button state is built
 * whether the flag is true or false, so the flag alone carries availability.
 */
class EnterEmailScreen(
    private val isGoogleSignUpAvailable: Boolean,
    private val stringProvider: StringProvider,
) : Screen() {
    /**
     * Every label comes from StringProvider on each call, and the email field always starts with
     * empty text.
     */
    override fun createFragment(): EnterEmailFragment {
        return EnterEmailFragment.create(
            EnterEmailState(
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.sign_up_email_title),
                ),
                description = stringProvider.getString(R.string.sign_up_email_description),
                emailInput = InputField.State(
                    label = stringProvider.getString(R.string.sign_up_email_hint),
                    text = "",
                    isEnabled = true,
                ),
                proceedButton = Button.State(
                    title = stringProvider.getString(R.string.c2c_sender_continue),
                    loading = false,
                ),
                isGoogleSignUpAvailable = isGoogleSignUpAvailable,
                signUpButton = Button.State(
                    title = stringProvider.getString(R.string.sign_up_google_button),
                    loading = false,
                ),
            )
        )
    }
}
