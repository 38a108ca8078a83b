package evrovik

import app.payments3.Product
import io.reactivex.Single

/**
 * The products (card offers) the wallet may order; skipCache asks for a fresh list.
 */
interface EvroVikRepository {
    fun getProducts(skipCache: Boolean): Single<List<Product>>
}
