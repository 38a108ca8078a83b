package app.font

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.zallavo.wallet.R
import lu0.b_2

/**
 * The private constructor means instances come only from create, which pairs each one with its
 * family name.
 */
class AppFontProvider private constructor(private val context: Context) : b_2 {

    companion object {
        fun create(context: Context): Pair<String, AppFontProvider> {
            // "zallavo" must match the "font_family" value used in TextStyles.
            return "zallavo" to AppFontProvider(context)
        }
    }

    override fun a(): Typeface? {
        // Each override loads one font resource per call.
        return ResourcesCompat.getFont(context, R.font.ui_bold)
    }

    override fun c(): Typeface? {
        return ResourcesCompat.getFont(context, R.font.ui_semi_bold)
    }

    override fun d(): Typeface? {
        return ResourcesCompat.getFont(context, R.font.ui_regular)
    }

    override fun e(): Typeface? {
        return ResourcesCompat.getFont(context, R.font.ui_medium)
    }
}
