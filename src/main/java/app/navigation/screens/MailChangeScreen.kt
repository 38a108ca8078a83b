/*
 * Screen for changing the user's main email. It builds the mail-change fragment from the current
 * email and from header, input and button texts read through StringProvider.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.mailchange.MailChangeFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import mailchange.MailChangeState
import mailchange.MailChangeStateOld
import navigation.Screen
import strings.StringProvider

/**
 * Экран изменения основного email пользователя
 */
class MailChangeScreen(
    private val initialEmail: String,
    private val stringProvider: StringProvider
) : Screen() {

    override fun createFragment(): MailChangeFragment {
        // initialEmail is stored only in the nested MailChangeStateOld. The new email input starts
        // with empty text, so it is not prefilled with the current address, and all three labels
        // are read from string resources each time a fragment is created.
        return MailChangeFragment.create(
            MailChangeState(
                stateV1 = MailChangeStateOld(
                    initialEmail = initialEmail,
                ),
                header = Header.HeaderState(
                    stringProvider.getString(R.string.mail_change_title),
                ),
                inputEmail = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.mail_change_hint),
                    text = "",
                    isEnabled = true
                ),
                changeButton = Button.ButtonState(
                    stringProvider.getString(R.string.mail_change_button),
                    false
                )
            )
        )
    }
}
