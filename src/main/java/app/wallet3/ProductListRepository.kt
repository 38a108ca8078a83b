/*
 * Loads the product list once private data is available. It waits on availabilityOnce, fetches the
 * private data, passes it to GetProductsUseCase together with the caller's skipCache flag, and
 * subscribes on the io scheduler.
 */
package app.wallet3

import evrovik.EvroVikRepository
import io.reactivex.Single
import app.payments3.Product
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.products.GetProductsUseCase
import schedulers.SchedulersProvider

class ProductListRepository(
    private val privateDataSource: PrivateDataSource,
    private val productsSource: GetProductsUseCase,
    private val schedulersProvider: SchedulersProvider
) : EvroVikRepository {

    override fun getProducts(skipCache: Boolean): Single<List<Product>> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMap { productsSource.get(args = GetProductsUseCase.GetProductsArgs(it), skipCache = skipCache) }
            .map { it.ifEmpty { null } ?: emptyList() }
            .subscribeOn(schedulersProvider.io())
    }
}
