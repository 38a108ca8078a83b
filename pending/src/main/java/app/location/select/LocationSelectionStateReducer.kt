package app.location.select

import app.mvi.Reducer
import app.pickaddress.PickAddressMapStateOld as LegacyPickAddressState
import app.pickaddress.PickAddressResult

internal class LocationSelectionStateReducer :
    Reducer<LegacyPickAddressState, PickAddressResult> {

    override fun reduce(
        action: PickAddressResult,
        state: LegacyPickAddressState
    ): LegacyPickAddressState = when (action) {
        is PickAddressResult.Event    -> state.reduceInputAction(action)
        is PickAddressResult.Response -> when (action) {
            is PickAddressResult.Response.Empty   -> state.copy(isInitInProgress = true)
            is PickAddressResult.Response.Error   -> state.copy(
                isInitInProgress = false,
                initError = action.error
            )
            is PickAddressResult.Response.Success -> state.copy(
                isInitInProgress = false,
                initError = null,
                selectedLocation = action.response.selectedLocation
            )
        }
        // Cancel marks the map as loading and Back clears it. Nothing else is touched.
        PickAddressResult.Cancel                      -> state.copy(
            isMapLoading = true
        )
        PickAddressResult.Back                        -> state.copy(
            isMapLoading = false
        )
        // These results change no state here.
        PickAddressResult.Close,
        is PickAddressResult.Confirm,
        is PickAddressResult.Loading                  -> state
    }

    private fun LegacyPickAddressState.reduceInputAction(
        action: PickAddressResult.Event
    ): LegacyPickAddressState = when (action) {
        is PickAddressResult.Event.OnSelected -> this.copy(
            selectedLocation = action.latLon
        )
        is PickAddressResult.Event.Error      -> this.copy(
            locationInfo = this.locationInfo.copy(
                visible = true,
                header = " ",
                body = null,
                error = app.error.ErrorMessage.Factory.create(
                    message = action.error.message,
                    animatedImageUrl = action.error.animatedResourceId,
                    imageUrl = action.error.imageResId,
                    false
                )
            )
        )
        is PickAddressResult.Event.Success    -> this.copy(
            locationInfo = locationInfo.copy(
                visible = action.response.header.isNotEmpty() || action.response.body.isNotEmpty(),
                header = action.response.header,
                body = action.response.body,
                error = null
            )
        )
        // Only visibility changes. Header, body and error are kept, so a later state that shows
        // the panel again still has them.
        PickAddressResult.Event.Hide          -> this.copy(
            locationInfo = locationInfo.copy(visible = false)
        )
        PickAddressResult.Event.Dismiss       -> this
    }
}
