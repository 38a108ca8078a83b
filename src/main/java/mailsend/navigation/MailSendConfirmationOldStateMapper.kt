/*
 * Copies confirmationSent, mail and hashId between the older state and its parcelable, so a round
 * trip keeps all three values.
 */
package mailsend.navigation

import com.zallavo.presentation.fragments.mailsendconfirmation.MailSendConfirmationStateParcelableOld
import mailconfirm.MailSendConfirmationStateOld

/**
 * Positional: confirmationSent fills the parcelable's confirmationSent, and the reverse below.
 */
fun MailSendConfirmationStateOld.toOldParcelable() = MailSendConfirmationStateParcelableOld(
    confirmationSent,
    mail,
    hashId
)

fun MailSendConfirmationStateParcelableOld.fromOldParcelable() = MailSendConfirmationStateOld(
    confirmationSent,
    mail,
    hashId
)
