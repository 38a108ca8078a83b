/*
 * Converts the screen state to and from its parcelable form, carrying only the mail value across
 * the round trip.
 */
package app.mailconfirm

import app.invite.model.DalviRelFaqState
import com.zallavo.presentation.fragments.mailconfirm.MailConfirmStateParcelable

internal fun DalviRelFaqState.toParcelable() = MailConfirmStateParcelable(mail)

internal fun MailConfirmStateParcelable.fromParcelable() = DalviRelFaqState(
    mail = this.mail
)
