/*
 * Supplies transfer limits, transfer methods and banks from the country list and the remote
 * transfer API. Each is an Rx Single that runs and delivers on the io scheduler, so callers must
 * switch threads themselves before touching UI. The method and bank lookups run only after the
 * private data source's availability check succeeds, while the limits lookup does not wait for it.
 * The bank and limit lookups turn failures into defaults, but the method lookup passes API errors
 * on to the subscriber.
 */
package transfer4

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.payments3.Currency2 as Currency
import app.payments3.TransferCountry
import app.transfer4.TransferFeeListUseCase
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.transfer.TransferMethod
import io.reactivex.Single
import payment.card.PaymentSystem
import schedulers.SchedulersProvider
import talnovio.TransferMethodRepository

class TalnoVioRepository(
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi,
    private val transferCountriesSource: TransferFeeListUseCase
): TransferMethodRepository {

        /**
         * Any failure to load the country list is turned into an empty list, so both on error and
         * when no country has this code the result is a country of this code that serves neither
         * senders nor recipients.
         */
        override fun getLimits(code: Int): Single<TransferCountry> {
            return transferCountriesSource.get(false)
                    .onErrorReturn { emptyList() }
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.io())
                    .flatMap { list ->
                        Single.just(list.find { it.code == code } ?: TransferCountry(code = code))
                    }
        }

        /**
         * Countries are sent by numeric code and currencies by name, and doNotInterceptMe is
         * passed through unchanged.
         */
        override fun getTalnoVio(
            from: Pair<Currency, TransferCountry>,
            to: Pair<Currency, TransferCountry>,
            doNotInterceptMe: Boolean
        ): Single<List<TransferMethod>> = privateDataSource
            .availabilityOnce()
            .flatMap { talnoVioSource.listTalnoVio(
                fromCountry = from.second.code,
                toCountry = to.second.code,
                fromCurrency = from.first.name,
                toCurrency = to.first.name,
                doNotInterceptMe = doNotInterceptMe
            ) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())

        /**
         * The availability value is ignored; its success only gates loading the country list. A
         * failure in either step, an unknown code or null payment systems each yields an empty
         * list.
         */
        override fun getBanks(countryCode: Int): Single<List<PaymentSystem>> = privateDataSource
            .availabilityOnce()
            .flatMap { availability -> transferCountriesSource.get(false) }
            .map { list -> list.find { it.code == countryCode }?.paymentSystems ?: return@map listOf<PaymentSystem>() }
            .onErrorReturn { listOf() }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())

}
