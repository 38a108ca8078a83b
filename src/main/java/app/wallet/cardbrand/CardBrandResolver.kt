/*
 * Maps a card number's leading digits to a localized brand label. It tests Visa, then the two
 * Mastercard ranges, then the Maestro prefixes, and the first match wins. Null or unmatched input
 * gives an empty string.
 */
package app.wallet.cardbrand

import android.content.Context
import com.zallavo.wallet.R

object CardBrandResolver {

    fun String?.brandLabel(context: Context): String = if (this != null) {
        when {
            startsWith("4") -> context.getString(R.string.ps_visa)
            // For "5412…", take(2) gives 54, which is in 51..55, so the label is Mastercard.
            // Non-digit prefixes make toIntOrNull return null, and null matches no range.
            take(2).toIntOrNull() in 51..55 -> context.getString(R.string.ps_mastercard)
            take(4).toIntOrNull() in 2221..2720 -> context.getString(R.string.ps_mastercard)
            take(6).toIntOrNull() in 676770..676774 -> context.getString(R.string.ps_maestro)
            take(4)
                .toIntOrNull() in sequenceOf(6759, 5018, 5020, 5038, 5893, 6304, 6759, 6761, 6762, 6763) -> context.getString(
                R.string.ps_maestro
            )

            else -> ""
        }
    } else {
        ""
    }
}
