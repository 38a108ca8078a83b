/*
 * Lists a wallet's products by pairing the payments API's product list with the app language,
 * converting each item with that language; it creates a card for a single product through the
 * wallet data API.
 */
package app.products

import app.network2.PaymentsApi
import app.network2.WalletDataApi
import app.payments3.Card
import app.payments3.Product
import card.CardDto
import card.CreateCardRequestDto
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import language.AppLanguageProvider
import products.ProductDto

class TerminalProductsUseCase(
    private val terminalV1Api: WalletDataApi,
    private val terminalV2Api: PaymentsApi,
    private val appLanguageProvider: AppLanguageProvider
) : GetProductsUseCase() {

    @Suppress("UNCHECKED_CAST")
    override fun fetchRemote(args: GetProductsArgs): Single<List<Product>> {
        return Singles.zip(
            terminalV2Api
                .getProducts(args.walletId)
                .map { it.body as List<ProductDto> }
                .onErrorReturn { emptyList() },
            appLanguageProvider.getAppLanguage()
        ).map { (products, language) ->
            products.map { dto -> dto.toProduct(language) }
        }
    }

    override fun fetchProductInfo(walletId: String, product: Product): Single<Card> =
        terminalV1Api.createCard(walletId = walletId, request = CreateCardRequestDto(product.hashId))
            .map { (it.body as CardDto).toDomain() }
}
