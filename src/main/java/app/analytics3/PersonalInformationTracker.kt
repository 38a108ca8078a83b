/*
 * Serves LocationFilter with two kinds of reporting. Four methods send a ViewAction with a fixed
 * screen label through EventReporter. searchLocation and filterNationality record a completion
 * event through the AccountBlock and build its parameters from their arguments. The AccountBlock
 * calls sit inside Completable.fromAction, so they run only when the returned Completable is
 * subscribed, and again on each further subscription. Null arguments are replaced by defaults
 * before they go into the payload.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventBuilder
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.analytics2.PayloadValue
import app.screen.AccountBlock
import app.screen.LocationFilter
import io.reactivex.Completable

class PersonalInformationTracker(
        private val analytics: EventReporter,
        private val cleverTap: AccountBlock
) : LocationFilter {

    override fun clearFilters(): Completable =
            analytics.send(
                    EventData(
                            action = Action2.ViewAction,
                            category = EventName.ZALLAVO_SEND,
                            label = "CountriesListScreen"
                    )
            )

    override fun openCountryList(): Completable =
            analytics.send(
                    EventData(
                            action = Action2.ViewAction,
                            category = EventName.ZALLAVO_SEND,
                            label = "PersonalInformationScreen"
                    )
            )

    override fun openCityList(): Completable =
            analytics.send(
                    EventData(
                            action = Action2.ViewAction,
                            category = EventName.ZALLAVO_SEND,
                            label = "AddressMapScreen"
                    )
            )

    /**
     * Example: searchLocation(null, null) still tracks the Residential Address event, with Country
     * set to 0.
     */
    override fun searchLocation(country: Long?, city: String?): Completable =
            Completable.fromAction { trackResidentialAddress(country, city) }

    override fun openNationalityList(): Completable =
            analytics.send(
                    EventData(
                            action = Action2.ViewAction,
                            category = EventName.ZALLAVO_SEND,
                            label = "ResidentialAddressScreen"
                    )
            )

    override fun filterNationality(nationality: String?): Completable =
            Completable.fromAction { trackNationality(nationality) }

    /**
     * The lambda hands track's builder to nationalityParams, so the payload is decided there.
     */
    private fun trackNationality(nationality: String?) =
            cleverTap.track("Personal Information Screen Completed Redesign") { params ->
                nationalityParams(nationality, params)
            }

    /**
     * Same pattern as trackNationality, delegating the payload to residentialAddressParams with
     * both arguments.
     */
    private fun trackResidentialAddress(countryId: Long?, city: String?) =
            cleverTap.track("Residential Address Screen Completed Redesign") { params ->
                residentialAddressParams(countryId, city, params)
            }

    private fun nationalityParams(nationality: String?, params: EventBuilder) {
        // A null nationality is put as an empty string rather than skipped, so the Nationality key
        // is put in every case.
        params.put("Nationality", PayloadValue.StringValue(nationality ?: ""))
    }

    private fun residentialAddressParams(countryId: Long?, city: String?, params: EventBuilder) {
        // A null countryId becomes 0L, so the Country key is put even when countryId is null.
        params.put("Country", PayloadValue.LongValue(countryId ?: 0L))
        params.put("City", PayloadValue.StringValue(city ?: ""))
    }

    companion object
}
