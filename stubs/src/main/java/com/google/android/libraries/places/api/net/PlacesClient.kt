// Stand-in (stubs/): the Places SDK is not served by the registry. Only the members the app calls.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

/** Places requests: the service can't be reached from here, so each one fails as an unreachable API does. */
class PlacesClient {
    private fun <T> unavailable(): Task<T> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "The Places service is not available")))

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> = unavailable()

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> = unavailable()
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

class FindAutocompletePredictionsRequest private constructor(
    val query: String?, val sessionToken: AutocompleteSessionToken?, val typesFilter: List<String>, val origin: com.google.android.gms.maps.model.LatLng?,
) {
    class Builder {
        private var query: String? = null
        private var token: AutocompleteSessionToken? = null
        private var types: List<String> = emptyList()
        private var origin: com.google.android.gms.maps.model.LatLng? = null
        fun setQuery(query: String?) = apply { this.query = query }
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { this.token = token }
        fun setTypesFilter(types: List<String>) = apply { this.types = types }
        fun setOrigin(origin: com.google.android.gms.maps.model.LatLng?) = apply { this.origin = origin }
        fun build() = FindAutocompletePredictionsRequest(query, token, types, origin)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)
