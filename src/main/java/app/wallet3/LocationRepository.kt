/*
 * Implements PlacesRepository on top of a places source, a country list, a permission checker and
 * a map style provider, and subscribes every public call on the io scheduler. Address lookups pair
 * the country list with a reverse-geocoded Address and turn the pair into an AddressResponse,
 * matching the country by ISO numeric code and filtering or transliterating non-Latin text. The
 * start-up location comes from the device when permission is granted and a fix exists; otherwise,
 * or on any error, it comes from the IP-based lookup.
 */
package app.wallet3

import address.AddressResponse
import address.InitResponse
import address.PlaceByLocationResponse
import address.PlacesRepository
import android.icu.text.Transliterator
import android.location.Address
import com.neovisionaries.i18n.CountryCode
import app.terminal.SingleListUseCase
import app.payments3.Country
import app.payments3.LatLon
import app.payments3.MapStyle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import location.FullAddressByLocationSearchResponse as FullAddressResponse
import location.LocationRepository as PlacesSource
import map.MapStyleProvider
import notifypermission.PermissionChecker
import option.Option
import data.item.PlacePrediction
import app.util.isPresent as hasValue
import app.util.unwrap
import schedulers.SchedulersProvider

class LocationRepository(
    private val permissionsSource: PermissionChecker,
    private val placesSource: PlacesSource,
    private val countriesSource: SingleListUseCase,
    private val schedulersProvider: SchedulersProvider,
    private val mapStyleSource: MapStyleProvider
) : PlacesRepository {

    override fun resolvePrediction(prediction: PlacePrediction): Single<LatLon> =
        placesSource.fetchPlaceLocation(prediction)
            .subscribeOn(schedulersProvider.io())

    override fun getLocationSettings(): Single<MapStyle> =
        Single.fromCallable(::fetchMapStyle).subscribeOn(schedulersProvider.io())

    override fun searchPredictions(
        query: String,
        origin: LatLon
    ): Single<List<PlacePrediction>> =
        placesSource.searchPredictions(query, origin)
            .subscribeOn(schedulersProvider.io())

    /**
     * Each selected location starts its own lookup. switchMap cancels earlier ones, so only the
     * address for the latest location is emitted.
     */
    override fun observeAddresses(): Observable<AddressResponse> =
        placesSource.observeSelectedLocation()
            .switchMap(::lookupAddress)
            .subscribeOn(schedulersProvider.io())

    /**
     * saveLocation returns a lambda rather than calling selectLocation, so the write happens only
     * when the Completable is subscribed, on the io scheduler.
     */
    override fun saveSelectedLocation(selectedLocation: LatLon): Completable =
        Completable.fromAction(saveLocation(selectedLocation))
            .subscribeOn(schedulersProvider.io())

    override fun getPlaceByLocation(location: LatLon): Single<PlaceByLocationResponse> =
        placesSource.reverseGeocode(location)
            .map(::toPlaceInfo)
            .subscribeOn(schedulersProvider.io())

    /**
     * The permission check runs lazily on subscription. Any error from the check, the device fetch
     * or the fallback itself is replaced by a fresh IP-location lookup, so a failing IP lookup can
     * be tried twice.
     */
    override fun getInitData(): Single<InitResponse> =
        Single.fromCallable(permissionsGranted)
            .flatMap { hasPermission -> locateIfPermitted(hasPermission) }
            .onErrorResumeNext { _: Throwable -> loadCurrentLocation() }
            .subscribeOn(schedulersProvider.io())

    private fun locateIfPermitted(
        granted: Boolean
    ): Single<InitResponse> =
        if (granted) placesSource.fetchDeviceLocation()
            .flatMap(toLocationOrFallback)
        else loadCurrentLocation()

    private fun fetchMapStyle(): MapStyle =
        mapStyleSource.getMapStyle()

    private fun toPlaceInfo(
        address: FullAddressResponse
    ): PlaceByLocationResponse =
        PlaceByLocationResponse(address.shortAddress, address.fullAddress)

    private fun saveLocation(location: LatLon): () -> Unit = {
        placesSource.selectLocation(location)
    }

    /**
     * zip emits only after both the country list and the address lookup succeed. An error from
     * either is passed into the switchMap and ends the observeAddresses stream.
     */
    private fun lookupAddress(
        location: LatLon
    ): ObservableSource<AddressResponse> =
        Singles.zip(
            countriesSource.get(Unit),
            placesSource.lookupAddress(location)
        )
            .map(::addressFromPair)
            .toObservable()

    private fun addressFromPair(
        pair: Pair<List<Country>, Option<Address>>
    ): AddressResponse {
        val (countries, addressOption) = pair
        // An empty lookup result yields a default AddressResponse instead of an error, so the
        // stream keeps going.
        if (!addressOption.hasValue()) return AddressResponse()
        val address = addressOption.unwrap()
        // For example, country code "DE" gives 276, and the first country with code 276 that also
        // allows residence is chosen. Otherwise country is null, and a missing code (-1) only
        // matches a country whose code is -1.
        val country = countries.firstOrNull { candidate ->
            candidate.code == address.countryCode.countryNumericCode() &&
                candidate.isResidenceAllowed
        }
        return AddressResponse(
            country = country,
            postalCode = address.postalCode,
            region = address.locality.transliterateIfNeeded(),
            street = address.thoroughfare.transliterateIfNeeded(),
            house = address.subThoroughfare.transliterateIfNeeded(),
            addressLatLng = LatLon(address.latitude, address.longitude)
        )
    }

    // ISO numeric code for an alpha-2 country code, or -1 when missing or unknown
    private fun String?.countryNumericCode(): Int =
        this?.takeIf { it.isNotEmpty() }
            ?.let { iso ->
                CountryCode.values().find { it.name == iso }?.numeric
            }
            ?: -1

    // From API 29 the text is transliterated to ASCII; below that it is kept only if all its blocks are supported
    private fun String?.transliterateIfNeeded(): String? =
        this?.let { value ->
            when {
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ->
                    Transliterator.getInstance("Any-ASCII").transliterate(value)
                // Below API 29, text with any character outside the accepted blocks becomes null
                // instead of being shown.
                value.isLatinOnly -> value
                else -> null
            }
        }

    /**
     * True for an empty string. A character whose Unicode block is null counts as accepted.
     */
    private val String.isLatinOnly: Boolean
        get() = all { char ->
            val block = Character.UnicodeBlock.of(char) ?: return@all true
            block in basicLatinBlocks
        }

    private val permissionsGranted: () -> Boolean = {
        permissionsSource.hasLocationPermission()
    }

    /**
     * An empty Option falls back to the IP-based location rather than failing.
     */
    private val toLocationOrFallback: (Option<LatLon>) -> Single<InitResponse> = {
        if (it.hasValue()) Single.just(it.unwrap().let(::InitResponse))
        else loadCurrentLocation()
    }

    /**
     * This has no subscribeOn of its own, so it runs on whichever scheduler the calling chain is
     * subscribed on.
     */
    private fun loadCurrentLocation(): Single<InitResponse> =
        placesSource.fetchIpLocation().map(::wrapLocation)

    private fun wrapLocation(
        location: LatLon
    ): InitResponse = InitResponse(location)
}
