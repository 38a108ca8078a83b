/*
 * Converts the legacy pick-address state to its parcelable form and back. Only the selected
 * location is carried, and a null location stays null in both directions.
 */
package app.pickaddress2

import app.core.bundle.toLatLon
import app.core.bundle.toLatLonParcelable
import com.zallavo.presentation.fragments.pickaddress.PickAddressMapParcelableOld
import app.pickaddress.PickAddressMapStateOld as LegacyPickAddressState

internal fun LegacyPickAddressState.toLegacyParcelable(): PickAddressMapParcelableOld {
    return PickAddressMapParcelableOld(
            selectedLocation = selectedLocation?.toLatLonParcelable()
    )
}

internal fun PickAddressMapParcelableOld.fromLegacyParcelable(): LegacyPickAddressState {
    return LegacyPickAddressState(
            selectedLocation = selectedLocation?.toLatLon()
    )
}
