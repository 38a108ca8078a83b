// Stand-in (stubs/): the Places SDK is not served by the registry. Only the members the app calls.
// The client answers from the device's Geocoder: a prediction's id is the position of the address it names.
package com.google.android.libraries.places.api.net

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import java.util.concurrent.Executors

class PlacesClient(private val context: Context) {
    private val executor = Executors.newSingleThreadExecutor()

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        Tasks.call(executor) {
            val found = Geocoder(context).getFromLocationName(request.query, 5).orEmpty()
            FindAutocompletePredictionsResponse(found.map { a ->
                AutocompletePrediction("${a.latitude},${a.longitude}", a.getAddressLine(0) ?: a.featureName.orEmpty(), listOfNotNull(a.locality, a.countryName).joinToString(", "))
            })
        }

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> = Tasks.call(executor) {
        val (lat, lon) = request.placeId.split(",").map { it.toDouble() }
        val a = Geocoder(context).getFromLocation(lat, lon, 1)?.firstOrNull()
        FetchPlaceResponse(Place(a?.featureName, a?.getAddressLine(0), LatLng(lat, lon)))
    }
}

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>, val sessionToken: AutocompleteSessionToken?) {
    class Builder(private val placeId: String, private val fields: List<Place.Field>) {
        private var token: AutocompleteSessionToken? = null
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { this.token = token }
        fun build() = FetchPlaceRequest(placeId, fields, token)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)

class FindAutocompletePredictionsRequest private constructor(val query: String, val sessionToken: AutocompleteSessionToken?, val typesFilter: List<String>, val origin: LatLng?) {
    class Builder {
        private var query = ""
        private var token: AutocompleteSessionToken? = null
        private var types: List<String> = emptyList()
        private var origin: LatLng? = null
        fun setQuery(query: String?) = apply { this.query = query.orEmpty() }
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { this.token = token }
        fun setTypesFilter(types: List<String>) = apply { this.types = types }
        fun setOrigin(origin: LatLng?) = apply { this.origin = origin }
        fun build() = FindAutocompletePredictionsRequest(query, token, types, origin)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)
