/*
 * Converts between the app's LatLon model and the Google Maps LatLng type.
 */
package app.util3

import com.google.android.gms.maps.model.LatLng
import app.payments3.LatLon

fun LatLon.toLatLng(): LatLng = LatLng(lat, lon)

fun LatLng.toModel(): LatLon = LatLon(latitude, longitude)
