// Stand-in (stubs/): the Places SDK is not served by the registry. Only the members the app calls.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

class Place(val latLng: LatLng?) {
    enum class Field { NAME, ADDRESS, LAT_LNG }
}

enum class TypeFilter { ADDRESS }

/** Joins the autocomplete requests and the place request of one search. */
class AutocompleteSessionToken private constructor(private val id: String) {
    override fun toString() = id

    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}

/** One suggestion of an autocomplete request; the real one styles the part that matched the query. */
class AutocompletePrediction(val placeId: String, private val primary: String, private val secondary: String) {
    fun getPrimaryText(style: CharacterStyle?): SpannableString = SpannableString(primary)
    fun getSecondaryText(style: CharacterStyle?): SpannableString = SpannableString(secondary)
}
