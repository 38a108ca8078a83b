/*
 * Saves and restores FendaTorState as FendaTorStateParcelable. The older state is nested as
 * stateV1 through the old mappers, and the input code and resend parts are converted with their
 * widget and signup helpers.
 */
package fendator

import app.forgotpassword.FendaTorState
import com.zallavo.presentation.fragments.forgotpassword.confirmation.FendaTorStateParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toResendParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toResendState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun FendaTorState.toParcelable() =
    FendaTorStateParcelable(
        stateV1 = this.stateV1.toParcelableOld(),
        header = this.header.toParcelable(),
        inputCode = this.inputCode.toStateParcelable(),
        resend = this.resend.toResendParcelable(),
        ifCodeNotReceived = this.ifCodeNotReceived,
        helpEmail = this.helpEmail,
        channel = this.channel
    )

/**
 * stateV1 is restored first and passed in. toParcelable writes a header, but it is not passed back
 * here, so the restored header is whatever the FendaTorState constructor produces.
 */
fun FendaTorStateParcelable.fromParcelable() =
    stateV1.fromParcelableOld().let {
        FendaTorState(
            stateV1 = it,
            inputCode = this.inputCode.toState(),
            channel = this.channel,
            resend = this.resend.toResendState(),
            ifCodeNotReceived = this.ifCodeNotReceived,
            helpEmail = this.helpEmail
        )
    }
