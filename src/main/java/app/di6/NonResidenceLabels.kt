/*
 * Maps each AccountType to its display label for the non-resident type picker, reading text
 * through StringProvider; NONE yields an empty string rather than a string resource.
 */
package app.di6

import app.payments3.AccountType
import strings.StringProvider
import com.zallavo.wallet.R

fun AccountType.labelFor(stringProvider: StringProvider): String = when (this) {
    AccountType.NONE -> ""
    AccountType.NON_RESIDENT_EXTERNAL -> stringProvider.getString(R.string.indian_non_residence_external)
    AccountType.NON_RESIDENT_ORDINAL -> stringProvider.getString(R.string.indian_non_residence_ordinary)
    AccountType.SAVING -> stringProvider.getString(R.string.indian_non_residence_saving)
    AccountType.OTHER -> stringProvider.getString(R.string.indian_non_residence_other)
}
