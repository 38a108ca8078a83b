/*
 * Navigation target for password sign-in. It wraps the phone number and optional serialized next
 * action in the older SignInStateOld. It then adds a header, a password field and two buttons
 * whose texts are read from string resources when the fragment is created.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import navigation.Screen
import com.zallavo.presentation.fragments.signin.SignInFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import strings.StringProvider
import signin.SignInState
import signin.SignInStateOld

/**
 * Screen for SignInFragment
 *
 * @param phoneNumber User's phone number
 * @param serializedNextAction serialized next action (optional)
 */
data class SignInScreen(
    private val phoneNumber: String,
    private val serializedNextAction: String?,
    private val stringProvider: StringProvider,
) : Screen() {

    /**
     * The password field starts empty and enabled. Both buttons receive false as their second
     * positional argument, so its meaning depends on ButtonState's parameter order rather than a
     * name. As a data class, this screen's equality also compares stringProvider, not just the
     * phone number and next action.
     */
    override fun createFragment(): Fragment {
        return SignInFragment.newInstance(
            SignInState(
                stateV1 = SignInStateOld(
                    phoneNumber = phoneNumber,
                    serializedNextAction = serializedNextAction,
                ),
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.sign_in_title),
                ),
                passwordInput = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.sign_in_password_hint),
                    text = "",
                    isEnabled = true
                ),
                forgotPasswordButton = Button.ButtonState(
                    title = stringProvider.getString(R.string.sign_in_forgot_button),
                    false,
                ),
                proceedButton = Button.ButtonState(
                    title = stringProvider.getString(R.string.sign_in_button),
                    false,
                )
            )
        )
    }
}
