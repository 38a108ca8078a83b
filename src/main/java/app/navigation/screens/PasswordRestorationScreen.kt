/*
 * Builds the password reset fragment from an older restoration state plus a newly assembled UI
 * state. The old state rides along inside the new one as stateV1. The header, password inputs,
 * requirement hints and proceed button are all created here from localized strings, so every
 * fragment made by this screen starts with empty fields.
 */
package app.navigation.screens

import app.zenralor.state.PasswordRestorationState
import app.zenralor.state.PasswordRestorationStateOld
import navigation.Screen
import com.zallavo.presentation.fragments.passwordreset.restoration.PasswordRestorationFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.PasswordRequirements
import com.zallavo.wallet.R
import strings.StringProvider

class PasswordRestorationScreen(
    private val state: PasswordRestorationStateOld,
    private val stringProvider: StringProvider
) : Screen() {

    /**
     * The declared return type is the general Fragment, so callers get the restoration fragment
     * only as a Fragment.
     */
    override fun createFragment(): androidx.fragment.app.Fragment = PasswordRestorationFragment.newInstance(
        PasswordRestorationState(
            stateV1 = state,
            header = Header.HeaderState(title = stringProvider.getString(R.string.password_reset_title)),
            createPassword = PasswordInputComponent.State(
                passwordInput = InputField.State(
                    label = stringProvider.getString(R.string.change_password_new_password),
                    text = "",
                    isEnabled = true
                ),
                passwordRepeatInput = InputField.State(
                    label = "",
                    text = "",
                    isEnabled = false
                ),
                hasRepeatPassword = false,
                requirements = PasswordRequirements.State(
                    stringProvider.getString(R.string.create_password_requirements_hint),
                    PasswordRequirements.Requirement(stringProvider.getString(R.string.create_password_length_title), stringProvider.getString(R.string.create_password_length_example)),
                    PasswordRequirements.Requirement(stringProvider.getString(R.string.create_password_capital_title), stringProvider.getString(R.string.create_password_capital_example)),
                    PasswordRequirements.Requirement(stringProvider.getString(R.string.create_password_lowercase_title), stringProvider.getString(R.string.create_password_lowercase_example)),
                    PasswordRequirements.Requirement(stringProvider.getString(R.string.create_password_digits_title), stringProvider.getString(R.string.create_password_digits_example)),
                    PasswordRequirements.Requirement(stringProvider.getString(R.string.create_password_symbols_title), stringProvider.getString(R.string.create_password_symbols_example))
                )
            ),
            proceedButton = Button.State(
                title = stringProvider.getString(R.string.password_expired_proceed),
                loading = false
            )
        )
    )
}
