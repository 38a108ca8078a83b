/*
 * Map screen state that keeps the earlier state in stateV1 and adds widget states for the pin,
 * address info and proceed button. The selected location and the init and loading flags are read
 * through from stateV1. By default, the pin is raised and there is no full-screen error.
 */
package app.pickaddress

import app.error.ErrorScreenState
import app.payments3.LatLon
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.widget.AddressInfo
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MapPin

data class PickAddressMapState(
    val stateV1: PickAddressMapStateOld,
    val mapPin: MapPin.PinState = MapPin.PinState.Raised,
    val addressInfo: AddressInfo.State,
    val proceedButton: Button.State,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
) : PickAddressState, ErrorScreenState {

    override val selectedLocation: LatLon?
        get() = stateV1.selectedLocation

    val isInitInProgress: Boolean
        get() = stateV1.initInProgress

    val isMapLoading: Boolean
        get() = stateV1.mapLoading
}
