/*
 * Computes the next EvroVikState for each EvroVikEvent by returning copies rather than mutating
 * the given state. Some events return the state unchanged. Others toggle issue availability and
 * the refresh mode, record a selection, colour or asset, or replace the product list with a load
 * result.
 */
package app.cards4

import app.mvi.Reducer
import app.payments3.RefreshMode
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikState

class CardsReducer : Reducer<EvroVikState, EvroVikEvent> {

    override fun reduce(action: EvroVikEvent, state: EvroVikState) = when (action) {
        is EvroVikEvent.Refresh,
        is EvroVikEvent.Retry,
        is EvroVikEvent.Dismiss -> {
            // These events return the very same state instance, so nothing changes for them here.
            state
        }
        is EvroVikEvent.Open,
        is EvroVikEvent.Back -> {
            state.copy(issueAvailable = true, progressType = RefreshMode.NONE)
        }
        is EvroVikEvent.Close -> {
            // Close is the counterpart of Open and Back: issuing becomes unavailable and progress
            // switches to FULL instead of NONE.
            state.copy(issueAvailable = false, progressType = RefreshMode.FULL)
        }
        is EvroVikEvent.Unlock -> {
            state.copy(progressType = RefreshMode.REFRESH)
        }
        is EvroVikEvent.Reset -> {
            state.copy(progressType = RefreshMode.NONE)
        }
        is EvroVikEvent.GetProductsReceived -> {
            state.copy(
                products = action.products,
                selectedProduct = selectCard(action, state),
                issueAvailable = action.products.isNotEmpty(),
                progressType = RefreshMode.NONE,
                error = null
            )
        }
        is EvroVikEvent.GetProductsFailed -> {
            // Products and selection are cleared, so nothing from an earlier load remains next to
            // the error.
            state.copy(
                products = emptyList(),
                selectedProduct = null,
                issueAvailable = false,
                progressType = RefreshMode.NONE,
                error = action.error
            )
        }
        is EvroVikEvent.OnProductSelected -> {
            state.copy(selectedProduct = action.product)
        }
        is EvroVikEvent.OnBackPressed -> {
            state.copy(progressType = RefreshMode.FULL)
        }
        is EvroVikEvent.OnSkyBoxColorChange -> {
            state.copy(preferredSkyBoxColor = action.skyBoxColor)
        }
        is EvroVikEvent.AssetsLoadingSuccess -> {
            state.copy(cardAsset = action.cardAsset)
        }
        is EvroVikEvent.Idle -> {
            // Idle only drops the loaded card asset and leaves every other field as it was.
            state.copy(cardAsset = null)
        }
    }

    // Keeps the previously selected product, else the first one of the initial channel, else the first product.
    private fun selectCard(action: EvroVikEvent.GetProductsReceived, state: EvroVikState) =
        state.selectedProduct?.let { selected ->
            action.products.find { it.hashId == selected.hashId }
        } ?: state.initialProductType?.let { channel ->
            action.products.find { it.channel == channel }
        } ?: action.products.firstOrNull()
}
