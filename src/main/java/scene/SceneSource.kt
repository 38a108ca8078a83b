/*
 * Loads the scene asset for a selected product and sky box color asynchronously.
 */
package scene

import app.payments3.Product
import io.reactivex.Single
import app.assets.CardAsset

interface SceneSource {

    fun loadScene(selectedProduct: Product, skyBoxColor: Int): Single<CardAsset>
}
