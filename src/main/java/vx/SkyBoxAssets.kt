package vx

import app.assets.CardAsset
import app.payments3.Product
import io.reactivex.Single

/** What app.wallet3.SkyBoxAssetsRepository serves (its members as it overrides them). */
interface SkyBoxAssets {
    fun loadAssets(selectedProduct: Product, skyBoxColor: Int ): Single<CardAsset>
}
