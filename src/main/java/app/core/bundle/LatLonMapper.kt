/*
 * Converts coordinates between LatLon and LatLonParcelable in both directions, passing lat and lon
 * by position.
 */
package app.core.bundle

import com.zallavo.presentation.core.parcelables.LatLonParcelable
import app.payments3.LatLon

fun LatLon.toLatLonParcelable() = LatLonParcelable(lat, lon)

fun LatLonParcelable.toLatLon() = LatLon(lat, lon)
