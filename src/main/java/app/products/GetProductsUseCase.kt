/*
 * Declares a wallet-keyed product source built on a cached store, with a separate call that turns
 * one product into a card.
 */
package app.products

import app.payments3.Card
import app.payments3.Product
import data.store.CachedDataStore
import io.reactivex.Single

abstract class GetProductsUseCase
    : CachedDataStore<List<Product>, GetProductsUseCase.GetProductsArgs>() {

    data class GetProductsArgs(
        val walletId: String
    )

    abstract fun fetchProductInfo(walletId: String, product: Product): Single<Card>
}
