package app.wallet3

import io.reactivex.Single
import app.payments3.Card
import payments.Product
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
     * Starts from availabilityOnce, then fetches the private data. The fetched string is used as
     * userId for the product lookup, so the product depends on that fetch succeeding.
     */
    override fun fetchProduct(product: Product): Single<Card> {
        return availabilityOnce(privateDataSource)
            .flatMap { fetchPrivateData() }
            .r { it: String -> loadProduct(product, it) }
            .I(schedulersProvider.mainThread())
    }

    private fun fetchPrivateData(): Single<String> {
        return privateDataSource.fetch()
    }

    private fun loadProduct(product: Product, userId: String): Single<Card> {
        return productsSource.fetchProductInfo(
            userId = userId,
            product = product,
        )
    }
}
