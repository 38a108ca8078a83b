/*
 * Maps the confirmation screen state to its parcelable form and back. BeldaRiaStateMapper uses
 * these functions when the Presenter wrapper saves or restores state.
 */
package beldaria

import com.zallavo.presentation.fragments.beldaria.BeldaRiaStateParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toResendParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toResendState
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import changepassword.confirm.BeldaRiaState

/**
 * Each nested part goes through its own converter, with stateV1 going through the legacy mapping.
 * ifCodeNotReceived and helpEmail are copied as they are. fromParcelable below mirrors this field
 * for field, so a round trip rebuilds the same parts.
 */
fun BeldaRiaState.toParcelable(): BeldaRiaStateParcelable {
    return BeldaRiaStateParcelable(
        stateV1 = this.stateV1.toLegacyParcelable(),
        header = this.header.toParcelable(),
        inputCode = this.inputCode.toStateParcelable(),
        resend = this.resend.toResendParcelable(),
        ifCodeNotReceived = ifCodeNotReceived,
        helpEmail = helpEmail,
    )
}

fun BeldaRiaStateParcelable.fromParcelable(): BeldaRiaState {
    return BeldaRiaState(
        stateV1 = this.stateV1.fromLegacyParcelable(),
        header = this.header.fromParcelable(),
        inputCode = this.inputCode.toState(),
        resend = this.resend.toResendState(),
        ifCodeNotReceived = ifCodeNotReceived,
        helpEmail = helpEmail,
    )
}
