/*
 * Converts the old registration state to and from its parcelable form by copying five fields in
 * the same order each way. The state's restApiToken goes into the parcelable's jwtToken, and
 * jwtToken comes back as the state's second argument.
 */
package app.passcode.register

import app.passcode6.RegisterPassCodeStateOld
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeStateParcelableOld

internal fun RegisterPassCodeStateOld.toLegacyParcelable() =
    RegisterPassCodeStateParcelableOld(
        walletId,
        restApiToken,
        isRegistrationFlow,
        isAuthorizationFlow,
        serializedNextAction
    )

internal fun RegisterPassCodeStateParcelableOld.fromLegacyParcelable() =
    RegisterPassCodeStateOld(
        walletId,
        jwtToken,
        isRegistrationFlow,
        isAuthorizationFlow,
        serializedNextAction
    )
