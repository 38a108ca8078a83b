/*
 * Produces the card delivery details for the wallet owner by chaining single-shot steps: wait for
 * private data availability, read the wallet phone, load that phone's profile, then format the
 * profile address against the country list and build the holder name and info text from string
 * resources. Each step starts only after the one before succeeds, and any failure ends the Single
 * with that error. The whole chain is subscribed and unsubscribed on the io scheduler.
 */
package app.wallet3

import app.delivery.AddressFormatter
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.terminal.SingleListUseCase
import com.zallavo.wallet.R
import io.reactivex.Single
import strings.StringProvider
import my.CardDeliveryInfoSource
import schedulers.SchedulersProvider
import dorsania.GetProfileUseCase

internal class CardDeliveryAddressInteractor(
    private val privateDataSource: PrivateDataSource,
    private val profileSource: GetProfileUseCase,
    private val countriesSource: SingleListUseCase,
    private val formattedAddressSource: AddressFormatter,
    private val stringProvider: StringProvider,
    private val schedulersProvider: SchedulersProvider
) : CardDeliveryInfoSource {

    override fun getCardDeliveryInfo(): Single<CardDeliveryInfoSource.CardDeliveryInfo> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.observeWalletPhone() }
            .flatMap { phone -> profileSource.get(GetProfileUseCase.GetProfileArgs(phone)) }
            .flatMap { profile ->
                val addressError = profile.address
                // check throws IllegalStateException inside the flatMap lambda, and RxJava
                // delivers it as the Single's error, so a profile missing an address, first name
                // or last name gives no partial info. After each check the value is smart-cast to
                // non-null for the calls below.
                check(addressError != null) { "No address" }
                val nameError = profile.firstName
                check(nameError != null) { "No first name" }
                val secondNameError = profile.lastName
                check(secondNameError != null) { "No last name" }
                countriesSource.get(Unit)
                    .flatMap { countries ->
                        formattedAddressSource.format(
                            addressError,
                            countries
                        )
                    }
                    .map { addressText ->
                        CardDeliveryInfoSource.CardDeliveryInfo(
                            formattedAddress = addressText,
                            holderName = stringProvider.getString(
                                R.string.delivery_info_card_holder_pattern,
                                nameError,
                                secondNameError
                            ),
                            info = stringProvider.getString(R.string.card_plastic_accept_address_delivery_info)
                        )
                    }
            }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }
}
