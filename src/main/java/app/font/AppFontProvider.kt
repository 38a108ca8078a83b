/*
 * Supplies the typefaces a DivKit text element asks for by weight, each loaded from the app's
 * bundled font resources through the stored context. The constructor is private, so create is the
 * only way to build one, and it pairs the instance with the family name to register it under.
 */
package app.font

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.zallavo.wallet.R
import com.yandex.div.core.font.DivTypefaceProvider

class AppFontProvider private constructor(private val context: Context) : DivTypefaceProvider {

    companion object {
        fun create(context: Context): Pair<String, AppFontProvider> {
            // "zallavo" must match the "font_family" value used in TextStyles.
            return "zallavo" to AppFontProvider(context)
        }
    }

    override fun getBold(): Typeface? {
        return ResourcesCompat.getFont(context, R.font.ui_bold)
    }

    override fun getLight(): Typeface? {
        // The light weight is served from the semi-bold font resource, so text styled "light"
        // renders with that file.
        return ResourcesCompat.getFont(context, R.font.ui_semi_bold)
    }

    override fun getRegular(): Typeface? {
        return ResourcesCompat.getFont(context, R.font.ui_regular)
    }

    override fun getMedium(): Typeface? {
        return ResourcesCompat.getFont(context, R.font.ui_medium)
    }
}
