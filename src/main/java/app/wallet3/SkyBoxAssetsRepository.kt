/*
 * Loads the card asset for a product and sky box color from the scene source. The load is
 * subscribed on the io scheduler, so it starts off the caller's thread.
 */
package app.wallet3

import io.reactivex.Single
import app.payments3.Product
import vx.SkyBoxAssets
import app.assets.CardAsset
import scene.SceneSource
import schedulers.SchedulersProvider

class SkyBoxAssetsRepository(
    private val assetsSource: SceneSource,
    private val schedulersProvider: SchedulersProvider
) : SkyBoxAssets {

    override fun loadAssets(
        selectedProduct: Product,
        skyBoxColor: Int
    ): Single<CardAsset> {
        return assetsSource.loadScene(selectedProduct, skyBoxColor)
            .subscribeOn(schedulersProvider.io())
    }
}
