/*
 * Declares location access: place autocomplete and lookup, IP-based and device positions, city and
 * reverse geocoding. One-shot queries return Single. selectLocation pushes a value that
 * observeSelectedLocation streams to its subscribers. fetchPlaceLocation expects a PlacePrediction
 * of the kind searchPredictions returns.
 */
package location

import android.location.Address
import app.payments3.LatLon
import data.item.PlacePrediction
import io.reactivex.Observable
import io.reactivex.Single
import option.Option

interface LocationRepository {

    fun fetchPlaceLocation(
        prediction: PlacePrediction
    ): Single<LatLon>

    fun fetchIpLocation(): Single<LatLon>

    fun searchPredictions(
        query: String,
        origin: LatLon
    ): Single<List<PlacePrediction>>

    fun geocodeCity(
        city: String?
    ): Single<LocationByCitySearchResponse>

    fun fetchDeviceLocation(): Single<Option<LatLon>>

    fun selectLocation(
        selectedLocation: LatLon
    )

    fun observeSelectedLocation(): Observable<LatLon>

    fun reverseGeocode(location: LatLon): Single<FullAddressByLocationSearchResponse>

    fun lookupAddress(location: LatLon): Single<Option<Address>>
}
