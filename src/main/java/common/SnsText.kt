package common

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

/** Texts and sizes of the identity SDK's screens. */
object SnsText {

    fun getLocalizedString(context: Context, @StringRes resId: Int): CharSequence = context.getText(resId)

    /** The text's HTML markup (links, bold) as styled text. */
    fun formatText(text: String, context: Context): CharSequence =
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
