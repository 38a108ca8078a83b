/*
 * Converts between the screen state and its parcelable form, field by field. Nested parts go to
 * their own converters: legacy state, header, code input and resend. ifCodeNotReceived and
 * helpEmail are copied unchanged.
 */
package app.cyvirix

import app.signin2.CyviRixState
import com.zallavo.presentation.fragments.cyvirix.CyviRixStateParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toResendParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toResendState
import com.zallavo.ui.component.fromParcelable as fromHeaderParcelable
import com.zallavo.ui.component.toParcelable as toHeaderParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * The arguments are positional, so their order must match the CyviRixStateParcelable constructor.
 */
fun CyviRixState.toParcelable(): CyviRixStateParcelable =
    CyviRixStateParcelable(
        stateV1.toLegacyParcelable(),
        header.toHeaderParcelable(),
        inputCode.toStateParcelable(),
        resend.toResendParcelable(),
        ifCodeNotReceived,
        helpEmail
    )

/**
 * Inverse of toParcelable, and its argument order must likewise match the CyviRixState
 * constructor.
 */
fun CyviRixStateParcelable.fromParcelable(): CyviRixState =
    CyviRixState(
        stateV1.fromLegacyParcelable(),
        header.fromHeaderParcelable(),
        inputCode.toState(),
        resend.toResendState(),
        ifCodeNotReceived,
        helpEmail
    )
