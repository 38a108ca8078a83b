/*
 * Builds the DetailsComponent state shown for a transfer precalculation: source and destination
 * amounts and countries, a promo code button, and a list of detail rows. buildDetails is the
 * public entry point; it maps both CountryInfo values into TransferCountry and hands the rows to
 * buildDetailList. That function appends an optional conversion rate row, an optional fee row from
 * buildFeeDetails, and an optional account type row looked up in the supplied methods. The shared
 * numberFormat renders the rate.
 */
package app.navigation.screens

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import app.payment5.Fee
import app.payment5.TransferResult
import app.payments3.TransferCountry
import strings.StringProvider
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.text.DecimalFormat
import transfer2.PaymentMethodType

/**
 * Shared rate formatter with at most six fraction digits and no grouping, using the default
 * locale's symbols; for example 1234.56789012 prints as 1234.56789, because the trailing zero
 * after rounding is dropped.
 */
private val numberFormat = DecimalFormat().apply {
    maximumFractionDigits = 6
    isGroupingUsed = false
}

/**
 * The fee row title is customFee when one is given, otherwise the default commission label,
 * followed by the currency name and the amount; for example "Fee" with EUR and 1.50 becomes "Fee
 * EUR 1.50", with " EUR 1.50" in bold.
 */
private fun buildFeeDetails(
    customFee: String?,
    stringResources: StringProvider,
    fee: Fee,
) = DetailsComponent.Detail(
    text = if (customFee == null) {
        SpannedString(stringResources.getString(R.string.c2c_precalc_commission))
    } else {
        SpannedString(customFee)
    }.let { title ->
        SpannableStringBuilder(title).apply {
            // The length is captured before appending, so the bold span begins right after the
            // title and also covers the leading space.
            val start = length
            // The non-breaking space keeps the currency name and the amount together when the line
            // wraps.
            append(" ${fee.amount.currency.name}\u00a0${fee.amount.value}")
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }.let(::SpannedString)
    }
)

/**
 * The promo button title falls back to the "has promo code" prompt only when promoCode is null,
 * but hasPromoCode also treats a blank code as absent, so "  " becomes the title while
 * hasPromoCode is false.
 */
fun buildDetails(
    precalc: TransferResult.Success,
    countyFrom: CountryInfo,
    countyTo: CountryInfo,
    stringResources: StringProvider,
    methods: List<TransferMethod>,
    showPromoCode: Boolean = false,
    promoCode: String? = null,
    isEditVisible: Boolean = false,
    customFee: String? = null,
) = DetailsComponent.State(
    amountFrom = precalc.from,
    countryFrom = TransferCountry(
        code = countyFrom.code,
        name = countyFrom.name,
        isoA2 = countyFrom.iso2,
        flag = countyFrom.flag
    ),
    amountTo = precalc.to,
    countryTo = TransferCountry(
        code = countyTo.code,
        name = countyTo.name,
        isoA2 = countyTo.iso2,
        flag = countyTo.flag
    ),
    details = buildDetailList(precalc, stringResources, methods, customFee),
    promoCode = Button.State(promoCode ?: stringResources.getString(R.string.c2c_has_promo_code), loading = false),
    hasPromoCode = promoCode.isNullOrBlank().not(),
    showPromoCode = showPromoCode,
    isEditVisible = isEditVisible
)

/**
 * Rows are appended in a fixed order (rate, fee, account type), and each row is skipped when its
 * source is missing, so the result may be empty.
 */
private fun buildDetailList(
    precalc: TransferResult.Success,
    stringResources: StringProvider,
    methods: List<TransferMethod>,
    customFee: String?,
): List<DetailsComponent.Detail> = buildList {
    // The rate goes through BigDecimal before formatting; a rate of 0.9234567 rounds to the sixth
    // digit and shows as 0.923457.
    precalc.currencyRate
        ?.let {
            add(
                DetailsComponent.Detail(
                    stringResources.getFormattedString(
                        R.string.c2c_precalc_conversion_rate,
                        it.from.name,
                        it.to.name,
                        numberFormat.format(BigDecimal(it.rate))
                    )
                )
            )
        }
    // customFee only replaces the label, while the amount still comes from precalc.fee; if fee is
    // null there is no fee row even when customFee is set.
    precalc.fee
        ?.let { fee: Fee ->
            add(buildFeeDetails(customFee, stringResources, fee))
        }
    // The first method whose methodId matches the transfer wins; with no match the account type
    // row is omitted.
    methods.find { it.methodId == precalc.methodId }
        ?.let {
            // The when is used as a value, so the compiler requires every PaymentMethodType case
            // to be covered; a new type needs a branch here.
            when (it.toAccountType) {
                PaymentMethodType.CARD -> {
                    stringResources.getString(R.string.c2c_account_type_to_card)
                }

                PaymentMethodType.SEPA -> {
                    stringResources.getString(R.string.c2c_account_type_to_sepa)
                }

                PaymentMethodType.SOFORT -> {
                    stringResources.getString(R.string.c2c_account_type_to_sofort)
                }

                PaymentMethodType.GPAY -> {
                    stringResources.getString(R.string.c2c_account_type_to_gpay)
                }

                PaymentMethodType.WBANK -> {
                    stringResources.getString(R.string.c2c_account_type_to_wbank)
                }

                PaymentMethodType.BLIK -> {
                    stringResources.getString(R.string.c2c_account_type_to_blik)
                }

                PaymentMethodType.MOBILE -> {
                    stringResources.getString(R.string.c2c_account_type_to_mobile)
                }

                PaymentMethodType.GCASH -> {
                    stringResources.getString(R.string.c2c_account_type_to_gcash)
                }

                PaymentMethodType.PAYMAYA -> {
                    stringResources.getString(R.string.c2c_account_type_to_maya)
                }

                PaymentMethodType.PIX -> {
                    stringResources.getString(R.string.c2c_account_type_to_pix)
                }

                // Returning null makes the following ?.let skip the account type row.
                PaymentMethodType.UNKNOWN -> {
                    null
                }
            }
        }
        ?.let {
            add(DetailsComponent.Detail(it))
        }
}
