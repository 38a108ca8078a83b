/*
 * Converts between the legacy sign-in state and its parcelable form for saved state.
 */
package app.cyvirix

import app.signin2.CyviRixStateOld
import com.zallavo.presentation.fragments.cyvirix.CyviRixStateParcelableOld

/**
 * The constructor arguments are positional, so their order decides which parcelable field gets
 * each value.
 */
fun CyviRixStateOld.toLegacyParcelable(): CyviRixStateParcelableOld =
    CyviRixStateParcelableOld(
        message,
        password,
        buttonText,
        subtitle,
        errorMessage
    )

fun CyviRixStateParcelableOld.fromLegacyParcelable(): CyviRixStateOld =
    CyviRixStateOld(
        phoneNumber,
        password,
        walletId,
        tempJwtToken,
        serializedNextAction
    )
