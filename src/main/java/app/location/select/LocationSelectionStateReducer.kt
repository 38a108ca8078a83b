/*
 * A pure reducer over the legacy pick-address state that maps each PickAddressResult to a copy
 * with only the affected fields changed. Response results drive the initial-load flags, and Cancel
 * and Back toggle mapLoading. Event results go to reduceInputAction, which edits the selection or
 * the location info panel. LocationSelectionViewReducer runs this first and builds view state from
 * its output.
 */
package app.location.select

import app.mvi.Reducer
import app.pickaddress.PickAddressMapStateOld as LegacyPickAddressState
import app.pickaddress.PickAddressResult

internal class LocationSelectionStateReducer :
    Reducer<LegacyPickAddressState, PickAddressResult> {

    /**
     * For responses, Empty marks the initial load as running. Error stops it and records the
     * error. Success stops it, clears any earlier error and stores the returned location as
     * selectedLocation.
     */
    override fun reduce(
        action: PickAddressResult,
        state: LegacyPickAddressState
    ): LegacyPickAddressState = when (action) {
        is PickAddressResult.Event    -> state.reduceInputAction(action)
        is PickAddressResult.Response -> when (action) {
            is PickAddressResult.Response.Empty   -> state.copy(initInProgress = true)
            is PickAddressResult.Response.Error   -> state.copy(
                initInProgress = false,
                initError = action.error
            )
            is PickAddressResult.Response.Success -> state.copy(
                initInProgress = false,
                initError = null,
                selectedLocation = action.response.location
            )
        }
        // Cancel and Back only set mapLoading to true and false respectively; the view reducer
        // turns that flag into the proceed button's loading state.
        PickAddressResult.Cancel                      -> state.copy(
            mapLoading = true
        )
        PickAddressResult.Back                        -> state.copy(
            mapLoading = false
        )
        // These results change nothing here, so the same state instance is returned.
        PickAddressResult.Close,
        is PickAddressResult.Confirm,
        is PickAddressResult.Loading                  -> state
    }

    /**
     * Leaves the initial-load flags untouched. On Error the panel becomes visible with a
     * single-space header, no body and a message built from the error with support disabled. On
     * Success the panel shows only if either address is non-empty: short "" with full "" hides it,
     * while short "Cafe" with full "" shows it.
     */
    private fun LegacyPickAddressState.reduceInputAction(
        action: PickAddressResult.Event
    ): LegacyPickAddressState = when (action) {
        is PickAddressResult.Event.OnSelected -> this.copy(
            selectedLocation = action.latLon
        )
        is PickAddressResult.Event.Error      -> this.copy(
            locationInfo = this.locationInfo.copy(
                isVisible = true,
                header = " ",
                body = null,
                error = app.error.ErrorMessage.Factory.create(
                    message = action.error.message,
                    animatedResourceId = action.error.animatedResourceId,
                    imageResId = action.error.imageResId,
                    isGoToSupportAvailable = false
                )
            )
        )
        is PickAddressResult.Event.Success    -> this.copy(
            locationInfo = locationInfo.copy(
                isVisible = action.response.shortAddress.isNotEmpty() || action.response.fullAddress.isNotEmpty(),
                header = action.response.shortAddress,
                body = action.response.fullAddress,
                error = null
            )
        )
        // Retry hides the panel but keeps its header, body and error, so a later visible state can
        // still show them.
        PickAddressResult.Event.Retry         -> this.copy(
            locationInfo = locationInfo.copy(isVisible = false)
        )
        PickAddressResult.Event.Dismiss       -> this
    }
}
