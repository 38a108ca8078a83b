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

/** The client fails each request without reading it, so the requests keep nothing. */
class FetchPlaceRequest private constructor() {
    class Builder {
        fun setSessionToken(token: AutocompleteSessionToken?) = this
        fun build() = FetchPlaceRequest()
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder()
    }
}

class FetchPlaceResponse(val place: Place)

class FindAutocompletePredictionsRequest private constructor() {
    class Builder {
        fun setQuery(query: String?) = this
        fun setSessionToken(token: AutocompleteSessionToken?) = this
        fun setTypesFilter(types: List<String>) = this
        fun setOrigin(origin: com.google.android.gms.maps.model.LatLng?) = this
        fun build() = FindAutocompletePredictionsRequest()
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)
