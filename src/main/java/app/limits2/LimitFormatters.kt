/*
 * Turns limits into LimitView states. Money limits show spent and left amounts under a title: "out
 * of" the maximum for top-ups and withdrawals, or a title the caller passes for payments. The CSC
 * card limit also clamps its left amount and its progress, and picks the progress color.
 */
package app.limits2

import app.payments3.CardLimit
import app.payments3.Currency2
import app.payments3.Limit
import app.payments3.StringAmount
import com.zallavo.ui.widget.LimitView
import com.zallavo.wallet.R
import limits.LimitColors
import strings.StringProvider
import java.math.BigDecimal

/** Spent and left amounts of a money limit, titled [title]; left is maxAmount minus spent. */
private fun formatAmountLimit(strings: StringProvider, limit: Limit.Basic, title: CharSequence): LimitView.LimitState {
    // Left and spent are both formatted in the spent amount's currency, while outOf uses
    // maxAmount's own currency.
    val currency = limit.amount.currency
    // Left is not clamped: a maximum of 100 with 120 spent gives -20.
    val left = limit.maxAmount.value.subtract(limit.amount.value)
    return LimitView.LimitState(
        leftAmount = strings.formatAmount(StringAmount(left.toPlainString(), currency)),
        limit = title,
        leftAmountTitle = strings.getString(R.string.limits_left),
        spentAmount = strings.formatAmount(StringAmount(limit.amount.value.toPlainString(), currency)),
        spentAmountTitle = strings.getString(R.string.limits_spent),
        state = LimitColors.forLimit(limit),
    )
}

/**
 * The title is the localized "out of" string with the formatted maximum as its argument.
 */
private fun outOf(strings: StringProvider, limit: Limit.Basic): String =
    strings.getString(R.string.limits_out_of, strings.formatAmount(StringAmount(limit.maxAmount.value.toPlainString(), limit.maxAmount.currency)))

/**
 * Gives the same result as formatWithdrawal; each limit kind has its own entry point.
 */
internal fun formatTopUp(strings: StringProvider, limit: Limit.Basic): LimitView.LimitState =
    formatAmountLimit(strings, limit, outOf(strings, limit))

internal fun formatWithdrawal(strings: StringProvider, limit: Limit.Basic): LimitView.LimitState =
    formatAmountLimit(strings, limit, outOf(strings, limit))

internal fun formatPayment(strings: StringProvider, limit: Limit.Basic, title: String): LimitView.LimitState =
    formatAmountLimit(strings, limit, title)

/** The card's spending against its tier amount, in [currency]. */
internal fun formatCscCard(strings: StringProvider, currency: Currency2, limit: CardLimit): LimitView.LimitState {
    val max = limit.tier.amount
    // Clamped at zero: a tier of 1000 with 1200 spent shows 0 left, while spent still shows 1200.
    val left = max.subtract(limit.currentAmount).max(BigDecimal.ZERO)
    // Progress is taken from the limit rather than computed from the amounts; 130 draws as 100 and
    // turns red, and anything below 100 uses the primary color.
    val percent = limit.progress.coerceIn(0, 100)
    return LimitView.LimitState(
        leftAmount = strings.formatAmount(StringAmount(left.toPlainString(), currency)),
        limit = strings.getString(R.string.limits_out_of, strings.formatAmount(StringAmount(max.toPlainString(), currency))),
        leftAmountTitle = strings.getString(R.string.limits_left),
        spentAmount = strings.formatAmount(StringAmount(limit.currentAmount.toPlainString(), currency)),
        spentAmountTitle = strings.getString(R.string.limits_spent),
        state = LimitView.Progress(percent, if (percent >= 100) R.color.ui_red else R.color.ui_primary),
    )
}
