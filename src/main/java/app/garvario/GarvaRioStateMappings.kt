/*
 * Copies promoCode between GarvaRioState and GarvaRioStateParcelable in both directions, so a
 * round trip keeps it unchanged.
 */
package app.garvario

import app.nps.GarvaRioState
import com.zallavo.presentation.fragments.nps.thanks.GarvaRioStateParcelable

object GarvaRioStateMappings {

    fun GarvaRioState.toParcelable() = GarvaRioStateParcelable(
        promoCode = promoCode
    )

    fun GarvaRioStateParcelable.toState() = GarvaRioState(
        promoCode = promoCode
    )
}
