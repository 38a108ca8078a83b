/*
 * Abstraction over where the app's MapStyle comes from.
 */
package map

import app.payments3.MapStyle

interface MapStyleProvider {

    fun getMapStyle(): MapStyle
}
