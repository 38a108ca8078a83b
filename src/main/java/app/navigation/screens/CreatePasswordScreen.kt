/*
 * Builds the password-creation screen by assembling a complete PasswordScreenState from localized
 * strings and passing it to EnterPasswordFragment. All visible text is read through the injected
 * StringProvider. The state starts empty: both input fields are blank and enabled, and the proceed
 * button is disabled and not loading.
 */
package app.navigation.screens

import app.login.password.PasswordScreenState
import navigation.Screen
import com.zallavo.presentation.fragments.password.EnterPasswordFragment
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.ui.widget.InputField.InputFieldState
import com.zallavo.ui.widget.PasswordRequirements
import com.zallavo.ui.widget.PasswordRequirements.Requirement
import com.zallavo.wallet.R
import strings.StringProvider

class CreatePasswordScreen(
    private val stringProvider: StringProvider,
) : Screen() {

    /**
     * Each call resolves every string again and returns a new fragment; this class keeps no state
     * besides the StringProvider.
     */
    override fun createFragment(): EnterPasswordFragment {
        // The requirements block pairs each of five rules (length, capital letters, lowercase
        // letters, digits, symbols) with a title and an example string; it only describes the
        // rules, and no password is checked here.
        val state = PasswordScreenState(
            header = HeaderState(
                title = stringProvider.getString(R.string.create_password_header)
            ),
            password = PasswordInputComponent.State(
                passwordInput = InputFieldState(
                    label = stringProvider.getString(R.string.create_password_enter_hint),
                    text = "",
                    isEnabled = true
                ),
                passwordRepeatInput = InputFieldState(
                    label = stringProvider.getString(R.string.create_password_repeat_hint),
                    text = "",
                    isEnabled = true
                ),
                requirements = PasswordRequirements.State(
                    description = stringProvider.getString(R.string.create_password_requirements_hint),
                    length = Requirement(
                        title = stringProvider.getString(R.string.create_password_length_title),
                        example = stringProvider.getString(R.string.create_password_length_example)
                    ),
                    capitalLetters = Requirement(
                        title = stringProvider.getString(R.string.create_password_capital_title),
                        example = stringProvider.getString(R.string.create_password_capital_example)
                    ),
                    lowercaseLetters = Requirement(
                        title = stringProvider.getString(R.string.create_password_lowercase_title),
                        example = stringProvider.getString(R.string.create_password_lowercase_example)
                    ),
                    digits = Requirement(
                        title = stringProvider.getString(R.string.create_password_digits_title),
                        example = stringProvider.getString(R.string.create_password_digits_example)
                    ),
                    symbols = Requirement(
                        title = stringProvider.getString(R.string.create_password_symbols_title),
                        example = stringProvider.getString(R.string.create_password_symbols_example)
                    )
                )
            ),
            proceedButton = ButtonState(
                title = stringProvider.getString(R.string.create_password_create),
                enabled = false,
                loading = false
            )
        )
        // The fragment receives the fully built state through its factory.
        return EnterPasswordFragment.newInstance(state)
    }
}
