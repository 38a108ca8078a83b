/*
 * Converts between the mail-sent screen state and its parcelable form by copying destination
 * across in each direction.
 */
package app.forgotpassword.mailsent

import com.zallavo.presentation.fragments.forgotpassword.mailsent.ForgotPasswordMailSentParcelable
import app.forgotpassword2.ForgotPasswordMailSentState

internal fun ForgotPasswordMailSentState.toParcelable(): ForgotPasswordMailSentParcelable {
    return ForgotPasswordMailSentParcelable(
        destination = destination
    )
}

/**
 * Inverse of toParcelable, so a round trip keeps destination unchanged.
 */
internal fun ForgotPasswordMailSentParcelable.toState(): ForgotPasswordMailSentState {
    return ForgotPasswordMailSentState(
        destination = destination
    )
}
