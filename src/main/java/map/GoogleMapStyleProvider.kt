/*
 * Supplies the map style by loading the app's raw style resource through MapStyleOptions and
 * wrapping it in MapStyle.
 */
package map

import android.content.Context
import app.payments3.MapStyle
import com.google.android.gms.maps.model.MapStyleOptions
import com.zallavo.wallet.R

internal class GoogleMapStyleProvider(private val context: Context) : MapStyleProvider {

    /**
     * The resource is read again on every call and the result is not cached.
     */
    override fun getMapStyle(): MapStyle {
        return MapStyle(
            MapStyleOptions.loadRawResourceStyle(
                context,
                R.raw.google_map_style
            )
        )
    }
}
