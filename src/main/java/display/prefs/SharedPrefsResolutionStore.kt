/*
 * Keeps the display resolution in SharedPreferences as two int entries, one per axis.
 */
package display.prefs

import android.content.SharedPreferences
import android.graphics.Point

class SharedPrefsResolutionStore(private val preferences: SharedPreferences) :
    DisplayResolutionStore {

    companion object {
        private const val RESOLUTION_X = "display_resolution_x"
        private const val RESOLUTION_Y = "display_resolution_y"
    }

    /**
     * Missing entries fall back to 0, so before any save this returns Point(0, 0).
     */
    override fun getResolution(): Point =
        Point(preferences.getInt(RESOLUTION_X, 0), preferences.getInt(RESOLUTION_Y, 0))


    override fun saveResolution(res: Point) {
        preferences.edit().apply {
            this.putInt(RESOLUTION_X, res.x)
            this.putInt(RESOLUTION_Y, res.y)

            commit()
            apply()
        }
    }

}
