package common

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.StringRes
import android.text.Spanned
import android.widget.TextView
import androidx.core.text.HtmlCompat
import extensions.setOnLinkClickListener
import extensions.toStyledText

/** Texts and sizes of the identity SDK's screens. */
object SnsText {

    fun getLocalizedString(context: Context, @StringRes resId: Int): CharSequence = context.getText(resId)

    /** The text's HTML markup (links, bold) as styled text. */
    fun formatText(text: String, context: Context): CharSequence =
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun toSpanned(text: String, context: Context): Spanned = text.toStyledText(context)

    fun setLinkHandler(view: TextView, onLinkClick: (String) -> Unit) = view.setOnLinkClickListener(onLinkClick)

    /** The text percent-encoded, so that a header (ASCII only) can carry any language's letters. */
    fun encodeHeaderValue(text: String): String = Uri.encode(text)

    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
