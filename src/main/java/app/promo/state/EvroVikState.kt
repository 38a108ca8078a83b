package app.promo.state

import app.assets.CardAsset
import app.error.ErrorMessage
import app.mvi.ViewState
import app.payments3.Product
import app.payments3.ProductChannel
import app.payments3.RefreshMode

/**
 * The data class is used for the Cards promo screen
 */
data class EvroVikState(
    val initialProductType: ProductChannel? = null,
    val products: List<Product> = emptyList(),
    val selectedProduct: Product? = null,
    val issueAvailable: Boolean = false,
    val progressType: RefreshMode = RefreshMode.FULL,
    val error: ErrorMessage? = null,
    val cardAsset: CardAsset? = null,
    val preferredSkyBoxColor: Int? = null
) : ViewState
