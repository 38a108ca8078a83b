/*
 * Loads the card for a product. It waits until private data is available, fetches the user id and
 * asks the products use case for that product under that id, all subscribed on the io scheduler.
 */
package app.wallet3

import io.reactivex.Single
import app.payments3.Card
import app.payments3.Product
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import product.repo.ProductRepository
import app.products.GetProductsUseCase
import schedulers.SchedulersProvider

internal class ProductDetailsLoader(
    private val privateDataSource: PrivateDataSource,
    private val productsSource: GetProductsUseCase,
    private val schedulersProvider: SchedulersProvider,
) : ProductRepository {

    /**
     * No observeOn is applied, so results arrive on whatever thread the product fetch completes
     * on. The fetched id is passed to fetchProductInfo as walletId.
     */
    override fun fetchProduct(product: Product): Single<Card> {
        return privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateData() }
            .flatMap { it: String -> loadProduct(product, it) }
            .subscribeOn(schedulersProvider.io())
    }

    private fun fetchPrivateData(): Single<String> {
        return privateDataSource.fetch()
    }

    private fun loadProduct(product: Product, userId: String): Single<Card> {
        return productsSource.fetchProductInfo(
            walletId = userId,
            product = product,
        )
    }
}
