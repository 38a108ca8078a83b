package address

import app.payments3.LatLon
import app.payments3.MapStyle
import data.item.PlacePrediction
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/** Places for the address screens: the start location, search, reverse lookup and the chosen spot. */
interface PlacesRepository {
    fun resolvePrediction(prediction: PlacePrediction): Single<LatLon>
    fun getLocationSettings(): Single<MapStyle>
    fun searchPredictions(query: String, origin: LatLon): Single<List<PlacePrediction>>
    fun observeAddresses(): Observable<AddressResponse>
    fun saveSelectedLocation(selectedLocation: LatLon): Completable
    fun getPlaceByLocation(location: LatLon): Single<PlaceByLocationResponse>
    fun getInitData(): Single<InitResponse>
}
