/*
 * Converts the old confirmation state to its parcelable form and back. Only confirmationId is
 * copied in each direction.
 */
package beldaria

import com.zallavo.presentation.fragments.beldaria.BeldaRiaStateParcelableOld
import changepassword.confirm.BeldaRiaStateOld

fun BeldaRiaStateOld.toLegacyParcelable(): BeldaRiaStateParcelableOld {
    return BeldaRiaStateParcelableOld(
        confirmationId = this.confirmationId,
    )
}

fun BeldaRiaStateParcelableOld.fromLegacyParcelable(): BeldaRiaStateOld {
    return BeldaRiaStateOld(
        confirmationId = this.confirmationId,
    )
}
