/*
 * Turns each PickAddressResult into the screen's view state in two passes. First the legacy part
 * held in stateV1 is reduced by LocationSelectionStateReducer. Then the map pin, address panel,
 * proceed button and full-screen error are recomputed from that result alone, which keeps every
 * view field consistent with stateV1.
 */
package app.location.select

import app.error.toUiState
import app.mvi.Reducer
import app.pickaddress.PickAddressMapState
import app.pickaddress.PickAddressResult
import com.zallavo.ui.widget.AddressInfo
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MapPin
import com.zallavo.wallet.R
import strings.StringProvider

internal class LocationSelectionViewReducer(private val stringProvider: StringProvider) :
    Reducer<PickAddressMapState, PickAddressResult> {

    /**
     * Holds no state, so one instance serves every reduce call.
     */
    private val stateReducer = LocationSelectionStateReducer()

    override fun reduce(
        action: PickAddressResult,
        state: PickAddressMapState
    ): PickAddressMapState {

        val newState = stateReducer.reduce(action, state.stateV1)

        // The pin is raised exactly when the info panel is visible.
        val mapPinState = when {
            newState.locationInfo.isVisible -> MapPin.PinState.Raised
            else                          -> MapPin.PinState.Lowered
        }

        // The empty loading placeholder covers three cases: panel hidden, a save running, or an
        // error set, so an Event.Error gives a raised pin over a loading panel. Otherwise a null
        // header falls back to the unknown-place string, and newlines in the body become spaces:
        // "1 Main St\nTown" reads "1 Main St Town". A null body gives an empty string.
        val addressInfo = when {
            !newState.locationInfo.isVisible || newState.locationInfo.saveInProgress || newState.locationInfo.error != null -> AddressInfo.State(
                "",
                "",
                isLoading = true
            )
            else                                                                                                             -> AddressInfo.State(
                newState.locationInfo.header ?: stringProvider.getString(R.string.unknown_place),
                newState.locationInfo.body?.replace("\n", " ").orEmpty(),
                false
            )
        }

        // Any of mapLoading, initInProgress or saveInProgress puts the proceed button into
        // loading; its other fields are copied from the previous state.
        return state.copy(
            fullScreenError = newState.initError.toUiState(),
            stateV1 = newState,
            mapPin = mapPinState,
            addressInfo = addressInfo,
            proceedButton = state.proceedButton.copy(
                loading = newState.mapLoading || newState.initInProgress || newState.locationInfo.saveInProgress
            )
        )
    }
}
