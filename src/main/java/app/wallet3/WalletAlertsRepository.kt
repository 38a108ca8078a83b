/*
 * Builds the sorted list of wallet alerts to show from the latest wallet and the product list,
 * after removing products whose channel already has a card. Each alert type has a method returning
 * a stream of Option values. Each stream emits NoneOption when its condition on the wallet and
 * products fails or the alert is reported hidden, and the priority object otherwise. observeAlerts
 * rebuilds these streams whenever the wallet or products emit. It combines them, drops NoneOption
 * entries and sorts the rest by priority. hideAlert goes to the same visibility source whose
 * observeAlertHidden streams feed each alert.
 */
package app.wallet3

import app.datastate.Resource
import app.identification.IdentificationStatus
import app.identification.Wallet
import app.model2.Priority
import app.model2.Priority.Priority0
import app.model2.Priority.Priority1
import app.model2.Priority.Priority2
import app.model2.Priority.Priority3
import app.model2.Priority.Priority4
import app.model2.Priority.Priority5
import app.payments3.CardStatus
import app.payments3.Product
import app.payments3.ProductChannel
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.products.GetProductsUseCase
import app.wallet5.WalletRepository
import alerts.AlertVisibility
import data.cards.CardsCache
import option.NoneOption
import option.Option
import option.toOption
import domain.alerts.WalletAlertsSource
import schedulers.SchedulersProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlin.reflect.KClass

class WalletAlertsRepository(
    private val privateDataSource: PrivateDataSource,
    private val productsSource: GetProductsUseCase,
    private val accountsAlertsSource: AlertVisibility,
    private val walletSource: WalletRepository,
    private val cardsSource: CardsCache,
    private val schedulersProvider: SchedulersProvider
) : WalletAlertsSource {

    override fun hideAlert(alertType: KClass<out Priority>): Completable =
        accountsAlertsSource.hideAlert(alertType)
            .observeOn(schedulersProvider.scheduler())

    /**
     * combineLatest emits only after both the product and wallet streams have emitted. switchMap
     * then drops the previous alert streams and builds a new set for each new pair. The email and
     * card alerts are always included.
     */
    override fun observeAlerts(): Observable<Pair<List<Priority>, Boolean>> =
        Observable.combineLatest(observeProducts(), observeWallets(),
                BiFunction<Resource<List<Product>>, Wallet, Pair<Resource<List<Product>>, Wallet>> { products, wallet ->
                    products to wallet
                }).switchMap { (productsResource, wallet) ->
            val alerts = arrayListOf(
                blockedWalletAlerts(wallet),
                cardAlerts(wallet)
            )
            // When the resource carries no data, the four product-based alerts are left out
            // instead of being evaluated against an empty list.
            val products = productsResource.data
            if (products != null) {
                alerts.add(virtualHostAlerts(products, wallet))
                alerts.add(virtualCscAlerts(products, wallet))
                alerts.add(plasticHostAlerts(products, wallet))
                alerts.add(simpleIdentAlerts(products, wallet))
            }

            // Visible alerts sorted by priority, plus whether any products are available
            return@switchMap Observable.combineLatest(alerts) {
                // combineLatest over a list hands back untyped elements, hence the casts. It also
                // waits until every alert stream has emitted at least once before producing a
                // list.
                val sorted: List<Priority> = it.map { it as Option<Priority> }
                    .filterNot { it == NoneOption }
                    .map { it.valueOrNull as Priority }
                    .sortedBy { it.priority }

                // The flag is false both when the products resource has no data and when the
                // filtered product list is empty.
                sorted to !productsResource.data.isNullOrEmpty()
            }
        }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())

    private fun observeWallets(): Observable<Wallet> {
        return privateDataSource.availabilityOnce()
                .flatMap {
                    privateDataSource.privateData()
                }
                .flatMapObservable {
                    walletSource.observe(WalletRepository.GetWalletArgs(it), false)
                }
                .filter {
                    // Wallet resources without data are skipped, so downstream only ever sees a
                    // loaded wallet and the non-null assertion that follows cannot fail.
                    it.data != null
                }
                .map {
                    it.data!!
                }
    }

    private fun observeProducts(): Observable<Resource<List<Product>>> {
        return privateDataSource.availabilityOnce()
            .flatMap {
                privateDataSource.privateData()
            }
            .flatMapObservable {
                // transform runs on the data of both resources. For example, a card with status
                // FROZEN whose cardType equals a product's channel removes that product. A card
                // with any other status removes nothing.
                Resource.combine(
                    productsSource.observe(GetProductsUseCase.GetProductsArgs(it), false),
                    cardsSource.observeAll(CardsCache.GetCardsArgs(it), false),
                    transform = { products, cards ->
                        // Products whose channel already has an issued, frozen or in-delivery card are left out
                        val issuedCards = cards.filter {
                            it.status == CardStatus.ISSUED || it.status == CardStatus.FROZEN || it.status == CardStatus.DELIVERY
                        }.map { it.cardType }.toSet()
                        return@combine products.filterNot { it.channel in issuedCards }
                    }
                )
            }
    }

    /**
     * takeIf yields NoneOption only when hidden is true; otherwise it gives null and the elvis
     * falls through to the alert. A validated email skips the visibility lookup entirely.
     */
    private fun blockedWalletAlerts(wallet: Wallet): Observable<out Option<Priority4>> =
        if (!wallet.isEmailValidated) accountsAlertsSource.observeAlertHidden(Priority4::class)
            .map { hidden -> NoneOption.takeIf { hidden } ?: Priority4.toOption() }
        else Observable.just(NoneOption)

    private fun simpleIdentAlerts(
        products: List<Product>,
        wallet: Wallet
    ): Observable<out Option<Priority2>> =
        if (wallet.identificationStatus == IdentificationStatus.SIMPLE_IDENT && products.isNotEmpty())
            /**
             * Requires a simply identified wallet and at least one product left after the card
             * filtering.
             */
            accountsAlertsSource.observeAlertHidden(Priority2::class)
                .map { hidden -> NoneOption.takeIf { hidden } ?: Priority2.toOption() }
        else Observable.just(NoneOption)

    private fun virtualCscAlerts(
        products: List<Product>,
        wallet: Wallet
    ): Observable<out Option<Priority5>> =
        if (products.isNotEmpty() && products.any {
                it.channel == ProductChannel.VIRTUAL_CSC
            } && wallet.identificationStatus != IdentificationStatus.SIMPLE_IDENT)
            /**
             * This alert and the VIRTUAL_HOST and PLASTIC_HOST ones need a matching product
             * channel and a wallet that is not SIMPLE_IDENT. That makes them exclusive with
             * Priority2 and Priority3, which both require SIMPLE_IDENT.
             */
            accountsAlertsSource.observeAlertHidden(Priority5::class)
                .map { hidden -> NoneOption.takeIf { hidden } ?: Priority5.toOption() }
        else Observable.just(NoneOption)

    private fun virtualHostAlerts(
        products: List<Product>,
        wallet: Wallet
    ): Observable<out Option<Priority0>> =
        if (products.isNotEmpty() && products.any {
                it.channel == ProductChannel.VIRTUAL_HOST
            } && wallet.identificationStatus != IdentificationStatus.SIMPLE_IDENT)
            accountsAlertsSource.observeAlertHidden(Priority0::class)
                .map { hidden -> NoneOption.takeIf { hidden } ?: Priority0.toOption() }
        else Observable.just(NoneOption)

    private fun plasticHostAlerts(
        products: List<Product>,
        wallet: Wallet
    ): Observable<out Option<Priority1>> =
        if (products.isNotEmpty() && products.any {
                it.channel == ProductChannel.PLASTIC_HOST
            } && wallet.identificationStatus != IdentificationStatus.SIMPLE_IDENT)
            accountsAlertsSource.observeAlertHidden(Priority1::class)
                .map { hidden -> NoneOption.takeIf { hidden } ?: Priority1.toOption() }
        else Observable.just(NoneOption)

    private fun cardAlerts(wallet: Wallet): Observable<out Option<Priority3>> =
        if (wallet.identificationStatus == IdentificationStatus.SIMPLE_IDENT)
            /**
             * This alert looks only at the wallet, so it is still evaluated when the products
             * resource has no data.
             */
            accountsAlertsSource.observeAlertHidden(Priority3::class)
                .map { hidden -> NoneOption.takeIf { hidden } ?: Priority3.toOption() }
        else Observable.just(NoneOption)
}
