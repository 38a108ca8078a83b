/*
 * Declares fetching a product's card as one asynchronous Rx result.
 */
package product.repo

import app.payments3.Card
import app.payments3.Product
import io.reactivex.Single

interface ProductRepository {
    fun fetchProduct(product: Product): Single<Card>
}
