/*
 * Builds the screen that opens ChangePasswordFragment with a fully populated ChangePasswordState.
 * It sets empty password fields, takes every label and button title from stringProvider, and
 * carries the phone number through unchanged. createFragment assembles the top-level state and
 * calls buildNewPasswordInput for the new-password block, so both read the same stringProvider
 * within one call. No user input exists yet, so every text is empty and both buttons start with
 * loading false.
 */
package app.navigation.screens

import app.changepassword2.ChangePasswordSecondState
import com.zallavo.presentation.fragments.changepassword.ChangePasswordFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.PasswordRequirements
import com.zallavo.wallet.R
import navigation.Screen
import password.change.ChangePasswordState
import password.field.PasswordField
import strings.StringProvider

/**
 * stringProvider supplies every label and title, and phone is kept only to be copied into the
 * state.
 */
class ChangePasswordScreen (
    private val stringProvider: StringProvider,
    private val phone: String,
) : Screen() {

    /**
     * Strings are looked up on every call rather than stored in the screen, so each fragment gets
     * whatever the provider returns at that moment.
     */
    override fun createFragment(): ChangePasswordFragment {
        // firstState starts as a default PasswordField and secondState holds an empty current
        // password. The current-password input is enabled with empty text to match that empty
        // value. Because every argument is passed by name, a new ChangePasswordState parameter
        // without a default must also be set here or this call stops compiling.
        return ChangePasswordFragment.newInstance(
            ChangePasswordState(
                firstState = PasswordField(),
                secondState = ChangePasswordSecondState(
                    currentPassword = "",
                ),
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.change_password_title)
                ),
                currentPasswordInput = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.change_password_current_password),
                    text = "",
                    isEnabled = true
                ),
                newPasswordInput = buildNewPasswordInput(),
                forgotButton = Button.ButtonState(
                    title = stringProvider.getString(R.string.change_password_forgot_button),
                    loading = false
                ),
                changePasswordButton = Button.ButtonState(
                    title = stringProvider.getString(R.string.change_password_proceed),
                    loading = false
                ),
                phone = phone,
            )
        )
    }

    /**
     * Builds the new-password component in single-field mode. hasRepeatPassword is false, so the
     * repeat input gets an empty label and is disabled. The requirements block pairs a title with
     * an example for each of five rules (length, capital letters, lowercase letters, digits and
     * symbols), all read from create_password_* resources.
     */
    private fun buildNewPasswordInput() =
        PasswordInputComponent.State(
            passwordInput = InputField.InputFieldState(
                label = stringProvider.getString(R.string.change_password_new_password),
                text = "",
                isEnabled = true
            ),
            passwordRepeatInput = InputField.InputFieldState(
                label = "",
                text = "",
                isEnabled = false
            ),
            requirements = PasswordRequirements.State(
                description = stringProvider.getString(R.string.create_password_requirements_hint),
                length = PasswordRequirements.Requirement(
                    title = stringProvider.getString(R.string.create_password_length_title),
                    example = stringProvider.getString(R.string.create_password_length_example)
                ),
                capitalLetters = PasswordRequirements.Requirement(
                    title = stringProvider.getString(R.string.create_password_capital_title),
                    example = stringProvider.getString(R.string.create_password_capital_example)
                ),
                lowercaseLetters = PasswordRequirements.Requirement(
                    title = stringProvider.getString(R.string.create_password_lowercase_title),
                    example = stringProvider.getString(R.string.create_password_lowercase_example)
                ),
                digits = PasswordRequirements.Requirement(
                    title = stringProvider.getString(R.string.create_password_digits_title),
                    example = stringProvider.getString(R.string.create_password_digits_example)
                ),
                symbols = PasswordRequirements.Requirement(
                    title = stringProvider.getString(R.string.create_password_symbols_title),
                    example = stringProvider.getString(R.string.create_password_symbols_example)
                )
            ),
            hasRepeatPassword = false,
        )
}
