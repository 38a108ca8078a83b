/*
 * Copies the legacy sign-in state's phone number and serialized next action into its parcelable
 * form and back, unchanged, so the screen can be saved and restored.
 */
package app.signin3

import com.zallavo.presentation.fragments.signin.SignInStateParcelableOld
import signin.SignInStateOld

internal fun SignInStateOld.toLegacyParcelable(): SignInStateParcelableOld {
    return SignInStateParcelableOld(
        phoneNumber = phoneNumber,
        serializedNextAction = serializedNextAction
    )
}

internal fun SignInStateParcelableOld.fromLegacyParcelable(): SignInStateOld {
    return SignInStateOld(
        phoneNumber = phoneNumber,
        serializedNextAction = serializedNextAction
    )
}
