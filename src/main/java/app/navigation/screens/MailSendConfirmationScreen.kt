/*
 * Puts whether a confirmation was already sent, the possibly null mail address and a hash id into
 * the older state. It then wraps that in the newer state, together with texts fetched through
 * stringProvider.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.mailsendconfirmation.MailSendConfirmationFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import strings.StringProvider
import mailconfirm.MailSendConfirmationState
import mailconfirm.MailSendConfirmationStateOld
import navigation.Screen

internal class MailSendConfirmationScreen(
    private val confirmationSent: Boolean,
    private val mail: String?,
    private val hashId: String,
    private val stringProvider: StringProvider,
) : Screen() {

    /**
     * Only the header title and two text fields are resolved here. The stored flag and ids go
     * unchanged into stateV1, so a null mail reaches the fragment as null.
     */
    override fun createFragment() = MailSendConfirmationFragment.newInstance(
        MailSendConfirmationState(
            stateV1 = MailSendConfirmationStateOld(
                confirmationSent = confirmationSent,
                mail = mail,
                hashId = hashId,
            ),
            header = Header.HeaderState(title = stringProvider.getString(R.string.email_confirmation_title)),
            ifCodeNotReceived = stringProvider.getString(R.string.sms_confirmation_if_code_not_received),
            helpEmail = stringProvider.getString(R.string.mail),
        ),
    )
}
