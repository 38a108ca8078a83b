/*
 * Reads and saves a display resolution held as a Point.
 */
package display.prefs

import android.graphics.Point

interface DisplayResolutionStore {

    fun getResolution(): Point

    fun saveResolution(res: Point)
}
