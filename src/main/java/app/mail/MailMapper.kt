/*
 * Supplies the mail screen's shared parcelable object and a fresh default InfoState.
 */
package app.mail

import com.zallavo.presentation.fragments.mail.MailStateParcelable
import info.InfoState

internal fun emptyParcelable(): MailStateParcelable {
    return MailStateParcelable
}

internal fun initialState(): InfoState {
    return InfoState()
}
