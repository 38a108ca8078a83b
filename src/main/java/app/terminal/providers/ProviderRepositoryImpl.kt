/*
 * Builds the payment methods for a request's category by chaining remote calls. It reads the app
 * language first, then fetches the category's method entries, then fetches provider details for
 * the entries' provider ids. Each provider is joined to its entry to build a localized
 * PaymentMethod. Methods whose alias is UNSUPPORTED are dropped. TO_CARD methods are then filled
 * with the client's active cards as options, one method at a time in list order. A failure at any
 * step fails the whole Single.
 */
package app.terminal.providers

import android.annotation.SuppressLint
import android.content.Context
import app.crypto2.PrivateDataSource
import app.dto.selectUrlForDensity
import app.network2.PaymentsApi
import app.payment.method.PaymentMethodDto
import app.paymentprovider.PaymentProviderDto
import app.payments2.PaymentMethod
import app.payments2.findByProviderId
import app.payments2.PaymentProviderOption
import app.payments2.PaymentProviderType
import app.payments3.Restriction
import app.payments3.currencyByCode
import card.ExternalCardDto
import io.reactivex.Observable
import io.reactivex.Single
import language.AppLanguageProvider
import payment.card.CardStatus
import payments.PaymentProvidersRequest

class ProviderRepositoryImpl(
    private val context: Context,
    private val terminalV2Api: PaymentsApi,
    private val privateDataSource: PrivateDataSource,
    private val languageProvider: AppLanguageProvider
) : ProviderRepository {

    /**
     * The language is resolved before any network call and is used for every text field. If the
     * providers response holds an id with no matching catalog entry, first throws
     * NoSuchElementException and the Single fails.
     */
    @SuppressLint("NewApi")
    override fun loadProviders(request: PaymentProvidersRequest): Single<List<PaymentMethod>> =
        languageProvider.getLanguageSingle().flatMap { languageCode ->
            terminalV2Api.getPaymentMethods(request.category.categoryId)
                .map { categoryResponse -> categoryResponse.body as List<PaymentMethodDto> }
                .flatMap { catalogs ->
                    terminalV2Api.getProviders(catalogs.map { item -> item.uiProviderId })
                        .map { response -> response.body as List<PaymentProviderDto> }
                        .map { providers ->
                            providers.map { provider ->
                                val catalog = catalogs.first { provider.id == it.uiProviderId }
                                // Missing text for the language becomes an empty string.
                                // Restrictions keep only each currency pair's from side, with a
                                // missing min or max stored as an empty string. Equal restrictions
                                // collapse into one entry in the Set.
                                PaymentMethod(
                                    providerAlias = findByProviderId(catalog.uiProviderId),
                                    name = provider.name.forLanguage(languageCode) ?: "",
                                    feeDescription = provider.feeDescription.forLanguage(languageCode) ?: "",
                                    paymentNote = provider.paymentNote.forLanguage(languageCode) ?: "",
                                    imageUrl = selectUrlForDensity(
                                        context.resources.displayMetrics,
                                        provider.imageSources
                                    ),
                                    restrictions = catalog.restrictions.currencyPairs.values
                                        .map { value ->
                                            value.from.let { entry ->
                                                Restriction(
                                                    currency = currencyByCode(entry.currency),
                                                    minAmount = entry.min ?: "",
                                                    maxAmount = entry.max ?: ""
                                                )
                                            }
                                        }
                                        .toSet()
                                )
                            }
                        }
                }
                .map { methods -> methods.filter { it.providerAlias != PaymentProviderType.UNSUPPORTED } }
                .flatMap { methods -> resolveCardProviders(methods) }
        }

    /**
     * Only TO_CARD methods cause network work. The value from getClientId is passed to
     * getCardTokens, and the method is copied with those cards as its options. Any other method is
     * emitted unchanged.
     */
    private fun PaymentMethod.resolveProviderSource(): Observable<PaymentMethod> =
        if (providerAlias == PaymentProviderType.TO_CARD) {
            privateDataSource.getClientId()
                .flatMap { categoryId -> terminalV2Api.getCardTokens(categoryId) }
                .map { response -> response.body as List<ExternalCardDto> }
                .map { cards -> copy(options = cards.mapActiveEntries()) }
                .toObservable()
        } else {
            Observable.just(this)
        }

    /**
     * Cards whose status is not ACTIVE are left out. Each remaining card becomes an option keyed
     * by its pan, with its id as the value.
     */
    private fun List<ExternalCardDto>.mapActiveEntries(): List<PaymentProviderOption> =
        filter { it.status == CardStatus.ACTIVE }.map { card ->
            PaymentProviderOption(key = card.pan, value = card.id)
        }

    /**
     * concatMap starts each method's lookup only after the previous one finishes. Card lookups
     * therefore run one after another, and the output keeps the input order.
     */
    private fun resolveCardProviders(providers: List<PaymentMethod>): Single<List<PaymentMethod>> =
        Observable.fromIterable(providers)
            .concatMap { provider -> provider.resolveProviderSource() }
            .toList()

}
