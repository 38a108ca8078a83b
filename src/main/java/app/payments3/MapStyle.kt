/*
 * Wraps Google Maps style options so they travel as one value.
 */
package app.payments3

import com.google.android.gms.maps.model.MapStyleOptions

data class MapStyle(val style: MapStyleOptions)
