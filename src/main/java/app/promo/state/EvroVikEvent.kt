/*
 * Actions for the promo screen, mixing user intents such as selection, back, retry and unlock with
 * the outcomes of loading assets and products.
 */
package app.promo.state

import app.assets.CardAsset
import app.error.ErrorMessage
import app.mvi.Action
import app.payments3.Product

sealed class EvroVikEvent : Action {
    object Idle : EvroVikEvent()
    /**
     * Delivers the loaded card asset together with a sky box colour as an Int, the same kinds of
     * value EvroVikState holds.
     */
    data class AssetsLoadingSuccess(val cardAsset: CardAsset, val skyBoxColor: Int) :
        EvroVikEvent()

    /**
     * Failed and successful outcomes of fetching products; the received list may be empty.
     */
    data class GetProductsFailed(val error: ErrorMessage) : EvroVikEvent()
    data class GetProductsReceived(val products: List<Product>) : EvroVikEvent()
    object Reset : EvroVikEvent()
    object Close : EvroVikEvent()
    object Back : EvroVikEvent()
    object Open : EvroVikEvent()
    object Refresh : EvroVikEvent()
    object Dismiss : EvroVikEvent()
    object Retry : EvroVikEvent()
    data class OnProductSelected(val product: Product) : EvroVikEvent()
    object Unlock : EvroVikEvent()
    data class OnSkyBoxColorChange(val skyBoxColor: Int) : EvroVikEvent()
    object OnBackPressed : EvroVikEvent()
}
