/*
 * Maps a transaction category to the drawable used as its placeholder.
 */
package app.core.fragments

import com.zallavo.wallet.R
import payments2.TransactionCategory

fun TransactionCategory.getPlaceholderRes(): Int {
    return when (this) {
        TransactionCategory.TOP_UP -> R.drawable.ic_top_up_placeholder
        TransactionCategory.WITHDRAWAL -> R.drawable.ic_withdrawal_placeholder
        // These categories yield -1 instead of a drawable, so callers must test for it.
        TransactionCategory.INVITE, TransactionCategory.GOAL -> -1
    }
}
