// Stand-in (stubs/): the Places SDK is not served by the registry. Only the members the app calls.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

/** A place found by its id: its name, address and position. */
class Place(val name: String?, val address: String?, val latLng: LatLng?) {
    enum class Field { NAME, ADDRESS, LAT_LNG }
}

enum class TypeFilter { ADDRESS }

/** Groups the requests of one search: a fresh one for each. */
class AutocompleteSessionToken private constructor(private val id: String) {
    override fun toString() = id

    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}

/** One search result: the place's id, its first line and the rest of its address, each styled whole. */
class AutocompletePrediction(val placeId: String, private val primary: String, private val secondary: String) {
    fun getPrimaryText(style: CharacterStyle?): SpannableString = styled(primary, style)
    fun getSecondaryText(style: CharacterStyle?): SpannableString = styled(secondary, style)

    private fun styled(text: String, style: CharacterStyle?) =
        SpannableString(text).apply { if (style != null) setSpan(style, 0, length, 0) }
}
