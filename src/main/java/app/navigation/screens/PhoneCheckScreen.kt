/*
 * Builds the screen that opens PhoneCheckFragment with its initial PhoneCheckState. The state
 * holds the header, the phone input and the proceed and calculator buttons, all titled through
 * stringProvider, plus the pending serialized action and the current app language. Everything is
 * read at the moment createFragment runs.
 */
package app.navigation.screens

import app.feature.phoneinput.PhoneCheckState
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PhoneInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import navigation.Screen
import language.AppLanguageProvider
import strings.StringProvider

/**
 * serializedNextAction may be null and is forwarded unchanged. Being a data class, equality also
 * compares both provider instances.
 */
data class PhoneCheckScreen(
    private val serializedNextAction: String?,
    private val stringProvider: StringProvider,
    private val appLanguageProvider: AppLanguageProvider,
) : Screen() {

    override fun createFragment(): PhoneCheckFragment {
        // The phone input starts disabled with empty text and progressVisible is true, so the
        // screen opens with progress shown. The two button states set only their titles and leave
        // the other fields at their defaults. locale comes from appLanguageProvider.getLanguage on
        // each call.
        return PhoneCheckFragment.newInstance(
            PhoneCheckState(
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.phone_check_number_header)
                ),
                phoneInput = PhoneInputComponent.State(
                    input = InputField.InputFieldState(
                        label = stringProvider.getString(R.string.phone_check_number_hint),
                        text = "",
                        isEnabled = false
                    )
                ),
                proceedButton = Button.ButtonState(
                    title = stringProvider.getString(R.string.phone_check_number_button)
                ),
                calculatorButton = Button.ButtonState(
                    title = stringProvider.getString(R.string.transfer_calculator_button_skip)
                ),
                serializedNextAction = serializedNextAction,
                progressVisible = true,
                locale = appLanguageProvider.getLanguage()
            )
        )
    }
}
