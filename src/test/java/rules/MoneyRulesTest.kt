/*
 * Checks the money helpers with a fake StringProvider that turns each text into its resource id
 * followed by its arguments. Expected strings are therefore built from R ids rather than
 * translations. The cases cover fee and minimum-amount parsing and currency lookup by letter or
 * numeric code. They also cover the precalculation's fee and promo-rate texts, and the
 * remaining-amount texts and fill state of top-up and card limits.
 */
package rules

import app.di8.getFeeText
import app.di8.getRateDescription
import app.limits2.formatCscCard
import app.limits2.formatTopUp
import app.payment5.CurrencyRate
import app.payments3.Amount
import app.payments3.CardLimit
import app.payments3.Currency2
import app.payments3.Fee
import app.payments3.Limit
import app.payments3.MinAmountParser
import app.payments3.PaymentLimitType
import app.payments3.StringAmount
import app.payments3.currencyByCode
import app.payments3.currencyByNumericCode
import com.zallavo.wallet.R
import language.AppLanguageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import strings.StringProvider
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.text.ParseException
import java.util.GregorianCalendar
import app.payment5.Fee as PrecalcFee

/** Money rules: the fee and minimum parsers, currency codes, the precalculation's fee and promo-rate texts, and what a limit leaves. */
class MoneyRulesTest {

    /** A string is its resource id and its arguments; an amount is its value and currency. */
    private val strings = object : StringProvider {
        override fun getString(id: Int) = "$id"
        override fun getPluralString(id: Int, quantity: Int) = "$id/$quantity"
        // Each argument is appended after the id with a space before it, so an expected string
        // also shows the order the arguments were passed in.
        override fun formatString(id: Int, vararg args: Any?) = "$id" + args.joinToString("") { " $it" }
        override fun getPluralStringFormatted(id: Int, quantity: Int, vararg formatArgs: Any?) = "$id/$quantity"
        override fun getCurrencyDisplayName(currencyName: String) = currencyName
        // An amount renders as its raw value, then the currency name, with no grouping or
        // rounding.
        override fun formatCurrency(amount: StringAmount, fractionDigits: Int?) = "${amount.value} ${amount.currency.name}"
    }

    @Test
    fun feeParserReadsMoneyAfterItsTokenAndRefusesOtherFormats() {
        assertEquals(Fee.Money("10", "USD"), Fee.parse("[money][10@USD]"))
        assertEquals(Fee.Percent("2"), Fee.parse("[fixed][percent][2][money][1@EUR]")) // the first money or percent token wins
        assertNull(Fee.parse(null))
        try {
            // A format with neither token throws ParseException; only a null input gives null.
            Fee.parse("[fixed][1.5]"); fail("no money or percent token")
        } catch (e: ParseException) {
            assertEquals("Unsupported fee format", e.message)
        }
    }

    @Test
    fun aZeroMinimumMeansOneCentAndAnUnreadableOneNone() {
        // A zero minimum is raised to 0.01, while empty or non-numeric text gives null instead of
        // throwing.
        assertEquals(BigDecimal("0.01"), MinAmountParser.parseMinAmount("0.00"))
        assertEquals(BigDecimal("5"), MinAmountParser.parseMinAmount("5"))
        assertNull(MinAmountParser.parseMinAmount(""))
        assertNull(MinAmountParser.parseMinAmount("five"))
    }

    @Test
    fun currencyCodesGiveTheAppsCurrenciesOrAnOtherWithItsFractionDigits() {
        assertEquals(Currency2.StandardCurrency.EuroCurrency, "eur".currencyByCode())
        assertEquals(Currency2.ZlotyCurrency, "PLN".currencyByCode())
        // A code the app does not know becomes an upper-cased OtherCurrency with the fraction
        // digits passed in.
        assertEquals(Currency2.OtherCurrency("CHF", 3), "chf".currencyByCode(3))
        assertEquals(Currency2.StandardCurrency.DollarCurrency, "840".currencyByNumericCode())
        // A numeric code the app does not map gives an OtherCurrency with the fraction digits
        // passed in.
        assertEquals(Currency2.OtherCurrency("", 0), "392".currencyByNumericCode(0))
    }

    @Test
    fun thePrecalculationTellsAZeroFeeFromAPromoOneAndATimedPromoRateNamesItsLastDay() {
        val eur = Currency2.StandardCurrency.EuroCurrency
        assertEquals("${R.string.c2c_precalc_without_commission}", getFeeText(null, strings))
        // A zero common fee reads the same as no fee at all.
        assertEquals("${R.string.c2c_precalc_without_commission}", getFeeText(PrecalcFee(StringAmount("0.00", eur), PrecalcFee.FeeType.COMMON), strings))
        assertEquals("${R.string.c2c_precalc_commission_promo}", getFeeText(PrecalcFee(StringAmount("0", eur), PrecalcFee.FeeType.PROMO), strings))
        // A zero promo fee shows the promo text, while a non-zero promo fee shows the ordinary fee
        // label.
        assertEquals("${R.string.operation_details_fee_key}", getFeeText(PrecalcFee(StringAmount("0.30", eur), PrecalcFee.FeeType.PROMO), strings))
        // Only getLanguage is answered, with English; the rate description receives this provider.
        val language = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppLanguageProvider::class.java)) { _, m, _ ->
            if (m.name == "getLanguage") "en" else null
        } as AppLanguageProvider
        val rate = CurrencyRate("4.30", eur, Currency2.ZlotyCurrency, CurrencyRate.RateType.TIMED_PROMO, StringAmount("200.00", eur),
            finishEvriFenDate = GregorianCalendar(2026, 2, 5).time)
        // The limited-promo text receives the formatted last day, the target currency's name and
        // the formatted amount, in that order.
        assertEquals("${R.string.promo_rate_limited_description} 5 March PLN 200.00 EUR", rate.getRateDescription(strings, language))
        // a timed promo with no last day reads as a plain promo
        assertEquals("${R.string.promo_rate_description} EUR 200.00", rate.copy(finishEvriFenDate = null).getRateDescription(strings, language))
    }

    @Test
    fun aLimitShowsWhatIsLeftAndACardsTierIsNeverOverdrawn() {
        val eur = Currency2.StandardCurrency.EuroCurrency
        // 150 spent of a 2500 limit leaves 2500 − 150 = 2350, and the limit line puts the out-of
        // text before the limit.
        val topUp = formatTopUp(strings, Limit.Basic(PaymentLimitType.values().first(), Amount(BigDecimal("150.00"), eur), Amount(BigDecimal("2500.00"), eur), 6))
        assertEquals(listOf("2350.00 EUR", "150.00 EUR", "${R.string.limits_out_of} 2500.00 EUR"), listOf(topUp.leftAmount, topUp.spentAmount, topUp.limit))
        // 1200 spent against a tier of 1000 shows 0 left rather than −200. The percent passed in
        // as 120 is shown as 100, and the colour is red.
        val card = formatCscCard(strings, eur, CardLimit(BigDecimal("1200"), 120, CardLimit.Tier("T1", BigDecimal("1000"))))
        assertEquals(listOf("0 EUR", "1200 EUR"), listOf(card.leftAmount, card.spentAmount))
        assertEquals(100, card.state.percent)
        assertEquals(R.color.ui_red, card.state.colorRes)
        // Half the tier spent leaves 1000 − 500 = 500, at 50 percent in the primary colour.
        val half = formatCscCard(strings, eur, CardLimit(BigDecimal("500"), 50, CardLimit.Tier("T1", BigDecimal("1000"))))
        assertEquals(listOf("500 EUR", 50, R.color.ui_primary), listOf(half.leftAmount, half.state.percent, half.state.colorRes))
    }
}
