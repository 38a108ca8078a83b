package country

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import common.Country

/** The flag drawables ic_flag_<iso code>. */
object CountryFlags {

    /** Null when no flag is drawn for the country. */
    fun getFlag(country: Country, context: Context): Drawable? {
        val id = context.resources.getIdentifier("ic_flag_" + country.code.lowercase(), "drawable", context.packageName)
        return if (id != 0) ContextCompat.getDrawable(context, id) else null
    }
}
