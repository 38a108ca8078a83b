/*
 * Screen that carries values from the sign-up step (password, temporary JWT, wallet id, phone)
 * into the SMS confirmation fragment's state, adding a header title and a description read from
 * StringProvider.
 */
package app.navigation.screens

import navigation.Screen
import strings.StringProvider
import app.verify.ResendAction
import app.verify.SignUpConfirmationState
import com.zallavo.presentation.fragments.signupconfirmation.SignUpConfirmationFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R

class SignUpConfirmationScreen(
    private val password: String,
    private val tempJwtToken: String,
    private val walletId: String,
    private val phone: String,
    private val stringProvider: StringProvider,
) : Screen() {

    override fun createFragment(): SignUpConfirmationFragment {
        // The phone number is both stored raw in the state and substituted into the formatted
        // description, and the resend action starts as a Timer with value 60L.
        return SignUpConfirmationFragment.newInstance(
            SignUpConfirmationState(
                password = password,
                tempJwtToken = tempJwtToken,
                walletId = walletId,
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.sms_confirmation_title),
                ),
                description = stringProvider.getFormattedString(
                    R.string.sms_confirmation_code_sent,
                    phone
                ),
                phone = phone,
                resend = ResendAction.Timer(value = 60L),
            )
        )
    }

    private companion object
}
