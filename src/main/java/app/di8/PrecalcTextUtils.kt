/*
 * Shared text builders for the pre-calculation screens: a fee label, a localized day-and-month
 * date and a promo rate description, each read from string resources through StringProvider.
 */
package app.di8

import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.Fee.FeeType
import app.payment5.CurrencyRate.RateType
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import language.AppLanguageProvider
import strings.StringProvider

fun getFeeText(
    fee2: Fee?,
    stringProvider: StringProvider
): String = when {
    fee2 == null -> stringProvider.getString(R.string.c2c_precalc_without_commission)
    // compareTo ignores scale, so a value of 0.00 counts as zero here, where BigDecimal.equals
    // would not. A zero fee is labeled by its type, and any nonzero fee gets the generic fee label
    // without its amount.
    fee2.amount.value.toBigDecimal().compareTo(BigDecimal.ZERO) == 0 -> when (fee2.type) {
        FeeType.COMMON -> stringProvider.getString(R.string.c2c_precalc_without_commission)
        FeeType.PROMO -> stringProvider.getString(R.string.c2c_precalc_commission_promo)
    }
    else -> stringProvider.getString(R.string.operation_details_fee_key)
}

fun formatDayMonth(
    date: Date,
    appLanguageProvider: AppLanguageProvider
): String {
    val language = appLanguageProvider.getLanguage()
    // A new SimpleDateFormat on each call means no formatter instance is shared between calls. The
    // pattern gives, for example, "5 March" for language "en".
    return SimpleDateFormat("d MMMM", Locale(language)).format(date)
}

fun CurrencyRate.getRateDescription(
    stringProvider: StringProvider,
    appLanguageProvider: AppLanguageProvider
): String {
    // Each requireNotNull throws IllegalArgumentException when its piece is missing, so a rate
    // without maxAmount, its currency name, its value or to.name cannot be described.
    val sendingCurrency = requireNotNull(maxAmount?.currency?.name)
    val receivingCurrency = requireNotNull(to.name)
    val amount = requireNotNull(maxAmount?.value)
    val finishDate =
        finishEvriFenDate
    // Only a TIMED_PROMO rate with a finish date gets the limited description, whose arguments run
    // date, receiving currency, amount, sending currency. Every other case uses the shorter text
    // with sending currency and amount.
    return if (type == RateType.TIMED_PROMO && finishDate != null) {
        stringProvider.getFormattedString(
            R.string.promo_rate_limited_description,
            formatDayMonth(finishDate, appLanguageProvider),
            receivingCurrency,
            amount,
            sendingCurrency
        )
    } else {
        stringProvider.getFormattedString(
            R.string.promo_rate_description,
            sendingCurrency,
            amount
        )
    }
}
