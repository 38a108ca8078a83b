/*
 * Implements location access with the Google Places client, Android Geocoder, the fused location
 * provider, an OkHttp IP lookup and an Rx relay. searchPredictions puts a fresh session token on
 * each PlacePrediction, and fetchPlaceLocation reuses that token when it resolves the prediction
 * to coordinates. reverseGeocode builds on lookupAddress, and it shares the private Address
 * formatters at the bottom with geocodeCity. Values passed to selectLocation go out through
 * observeSelectedLocation. Geocoder calls, Tasks.await and the OkHttp execute all block inside
 * fromCallable or map, so they run on whatever scheduler the caller subscribes on.
 */
package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.payments3.LatLon
import app.rx.isPresent
import app.rx.logError
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.zallavo.wallet.R
import data.item.PlacePrediction
import io.reactivex.Observable
import io.reactivex.Single
import language.AppLanguageProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import option.Option
import option.toOption
import org.slf4j.LoggerFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

class LocationRepositoryImpl(
    private val context: Context,
    private val appLanguageProvider: AppLanguageProvider,
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) : LocationRepository {


    private val logger = LoggerFactory.getLogger(toString())

    /**
     * A PublishRelay gives subscribers only the values accepted after they subscribe, with no
     * replay. toSerialized lets selectLocation be called from several threads without breaking the
     * stream's ordering.
     */
    private val selectedLocationRelay = com.jakewharton.rxrelay2.PublishRelay.create<LatLon>().toSerialized()

    private val placesClient: PlacesClient = Places.createClient(context)

    override fun fetchPlaceLocation(
        prediction: PlacePrediction
    ): Single<LatLon> {

        // Single.create turns the Places Task callbacks into a Single. Each emit checks isDisposed
        // so that a result arriving after the subscriber left is dropped.
        return Single.create { emitter ->
            try {

                // The prediction's token ties this fetch to the autocomplete session that produced
                // it. A token that is not an AutocompleteSessionToken fails at the cast, and the
                // outer catch reports that as onError.
                val request = FetchPlaceRequest.builder(
                    prediction.id,
                    listOf(
                        Place.Field.NAME,
                        Place.Field.ADDRESS,
                        Place.Field.LAT_LNG
                    )
                ).setSessionToken(prediction.token as AutocompleteSessionToken)
                    .build()

                placesClient
                    .fetchPlace(request)
                    .addOnSuccessListener { placeResponse ->
                        try {
                            // Only latLng is read from the returned place. A missing latLng
                            // becomes an error through the catch below instead of a success.
                            val latLng = placeResponse.place
                                .latLng ?: throw IllegalArgumentException("Required value was null.")

                            if (!emitter.isDisposed) {
                                emitter.onSuccess(LatLon(latLng.latitude, latLng.longitude))
                            }
                        } catch (throwable: Throwable) {
                            if (!emitter.isDisposed) {
                                emitter.onError(throwable)
                            }
                        }
                    }
                    .addOnFailureListener { exception ->
                        if (!emitter.isDisposed) {
                            emitter.onError(exception)
                        }
                    }
            } catch (throwable: Throwable) {
                // This catches synchronous failures while building or starting the request, such
                // as the token cast.
                if (!emitter.isDisposed) {
                    emitter.onError(throwable)
                }
            }
        }


    }

    override fun fetchIpLocation(): Single<LatLon> {
        return Single.fromCallable {
            // The setting "backend.base" points the lookup at this machine, as NetworkModule does for the app's base URLs.
            val url = System.getProperty("backend.base")?.let { "http://ip-api.com/json".replaceFirst("http://", it) } ?: "http://ip-api.com/json"
            val sendRequest = Request.Builder().url(url).build()
            // Any exception here is logged and replaced by the fixed fallback below, including
            // network failure, a null body from the !! check, or JSON that fails to parse. So the
            // Single never errors from this block.
            return@fromCallable try {
                val result =
                    FirebasePerfOkHttpClient.execute(okHttpClient.newCall(sendRequest)).body!!.string()
                val geocodeResponse = gson.fromJson(result, IpGeocodeResponseDto::class.java)
                LatLon(geocodeResponse.lat, geocodeResponse.lon)
            } catch (e: Exception) {
                logger.logError(e)
                // Fixed default location used when the IP lookup fails
                LatLon(35.1164142, 33.0391845)
            }
        }
    }

    override fun searchPredictions(
        query: String,
        origin: LatLon
    ): Single<List<PlacePrediction>> {

        return Single.create { emitter ->
            try {
                // Each search starts a new session token, and every prediction in this result
                // carries it for the later fetchPlaceLocation.
                val token = AutocompleteSessionToken.newInstance()

                // Primary and secondary texts are styled with this colour on the parts the Places
                // API reports as matching the query.
                val primaryTextColor = ContextCompat.getColor(context, R.color.ui_primary)

                val requestBuilder = FindAutocompletePredictionsRequest.builder()
                    .setQuery(query)
                    .setSessionToken(token)
                    .setTypesFilter(listOf(TypeFilter.ADDRESS.toString().lowercase(Locale.ROOT)))

                // LatLon.ZERO means no known origin, so the origin is only sent for any other
                // point.
                val updated = if (origin != LatLon.ZERO) {
                    requestBuilder.setOrigin(LatLng(origin.lat, origin.lon))
                } else requestBuilder


                placesClient
                    .findAutocompletePredictions(updated.build())
                    .addOnSuccessListener { response ->
                        if (!emitter.isDisposed) {
                            val predictions = response.autocompletePredictions.map {
                                PlacePrediction(
                                    id = it.placeId,
                                    text = it.getPrimaryText(ForegroundColorSpan(primaryTextColor)),
                                    subtitle = it.getSecondaryText(ForegroundColorSpan(primaryTextColor)),
                                    token = token
                                )
                            }
                            emitter.onSuccess(predictions)
                        }
                    }
                    .addOnFailureListener { exception ->
                        if (!emitter.isDisposed) {
                            emitter.onError(exception)
                        }
                    }
            } catch (throwable: Throwable) {
                if (!emitter.isDisposed) {
                    emitter.onError(throwable)
                }
            }
        }


    }

    override fun geocodeCity(
        city: String?
    ): Single<LocationByCitySearchResponse> {
        // A null or empty city gives EMPTY at once, without asking for the language or creating a
        // Geocoder.
        if (city.isNullOrEmpty()) return Single.just(LocationByCitySearchResponse.EMPTY)

        // The geocoder uses the app's current language, so names come back localized. The blocking
        // lookup runs on the thread where the language Single emits.
        return appLanguageProvider.getLanguageSingle()
            .map { language -> Geocoder(context, Locale(language)) }
            .map { geocoder ->
                val address = geocoder.getFromLocationName(city, 1)?.firstOrNull()
                // Only the first of at most one match is used. No match, or a null list, gives
                // EMPTY.
                address?.let {
                    LocationByCitySearchResponse(
                        shortAddress = address.formatDisplayName().orEmpty(),
                        latLon = LatLon(address.latitude, address.longitude),
                        preferableZoom = address.estimateZoom()
                    )
                } ?: LocationByCitySearchResponse.EMPTY
            }
    }


    @SuppressLint("MissingPermission")
    override fun fetchDeviceLocation(): Single<Option<LatLon>> {
        return Single.fromCallable {
            val locationClient = LocationServices.getFusedLocationProviderClient(context)

            // This blocks for up to one second waiting for the last known location. Tasks.await
            // throws on a timeout or on the main thread, and that error reaches the Single.
            val location =
                Tasks.await(locationClient.lastLocation, 1, TimeUnit.SECONDS)

            // A device with no cached location gives an empty Option instead of an error.
            location?.let { LatLon(it.latitude, it.longitude) }.toOption()
        }

    }

    override fun selectLocation(selectedLocation: LatLon) {
        selectedLocationRelay.accept(selectedLocation)
    }

    /**
     * hide() stops subscribers from casting back to the relay. LatLon.ZERO values are dropped, so
     * selecting ZERO emits nothing.
     */
    override fun observeSelectedLocation(): Observable<LatLon> {
        return selectedLocationRelay
            .hide()
            .filter { it != LatLon.ZERO }
    }

    /**
     * When no address is found the result is EMPTY, with zoom 5. Otherwise the short address, the
     * multi-line address and the zoom all come from the same Address.
     */
    override fun reverseGeocode(location: LatLon): Single<FullAddressByLocationSearchResponse> {
        return lookupAddress(location).map { addressOption ->
            if (addressOption.isPresent()) {
                // isPresent was checked, so valueOrNull holds a value here.
                val address = addressOption.valueOrNull!!
                FullAddressByLocationSearchResponse(
                    shortAddress = address.formatDisplayName().orEmpty(),
                    fullAddress = address.formatAddressLines(),
                    preferableZoom = address.estimateZoom()
                )
            } else FullAddressByLocationSearchResponse.EMPTY
        }
    }

    override fun lookupAddress(location: LatLon): Single<Option<Address>> {
        // The Geocoder is created at subscription time and always uses English, unlike
        // geocodeCity. The lookup keeps only the first of at most one result.
        return Single.fromCallable { Geocoder(context, Locale.ENGLISH) }
            .map { geocoder ->
                geocoder
                    .getFromLocation(location.lat, location.lon, 1)
                    ?.firstOrNull()
                    .toOption()
            }
    }

    /**
     * With no adminArea there is no region at all. For example, subAdminArea "S" and adminArea "A"
     * give "S, A", and adminArea "A" alone gives "A".
     */
    private fun Address.formatRegion(): String? {
        val primary = adminArea ?: return null
        return if (subAdminArea != null) "$subAdminArea, $primary" else primary
    }

    /**
     * Same rule as formatRegion: with thoroughfare "Main" and subThoroughfare "12" the result is
     * "12, Main". With no thoroughfare the result is null.
     */
    private fun Address.formatStreet(): String? {
        val primary = thoroughfare ?: return null
        return if (subThoroughfare != null) "$subThoroughfare, $primary" else primary
    }

    /**
     * Locality and region go on separate lines, for example "L\nS, A". featureName is used only
     * when both are missing, and with nothing at all the result is an empty string.
     */
    private fun Address.formatAddressLines(): String {
        val lines = mutableListOf<String>()
        locality?.let { lines.add(it) }
        formatRegion()?.let { lines.add(it) }
        if (lines.isEmpty()) featureName?.let { lines.add(it) }
        return lines.joinToString("\n")
    }

    /**
     * Zoom is 5 only when street, locality and region are all missing but featureName exists.
     * Every other case gives 10, including an address with none of these fields.
     */
    private fun Address.estimateZoom(): Float = when {
        formatStreet() != null || locality != null || formatRegion() != null -> 10f
        featureName != null -> 5f
        else -> 10f
    }

    /**
     * Takes the most specific label first: the street, then "locality, country" (only when both
     * are present), then the country, then featureName. For example, locality "L" with country "C"
     * and no street gives "L, C".
     */
    private fun Address.formatDisplayName(): String? = when {
        formatStreet() != null -> formatStreet()
        locality != null && countryName != null -> "$locality, $countryName"
        countryName != null -> countryName
        featureName != null -> featureName
        else -> null
    }
}
