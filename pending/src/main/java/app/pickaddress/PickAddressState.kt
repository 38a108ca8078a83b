package app.pickaddress

import app.payments3.LatLon
import app.contract.ViewState

interface PickAddressState : ViewState {

    /**
     * Null means no location; PickAddressMapStateOld defaults it to null.
     */
    val selectedLocation: LatLon?
}
