// Stand-in replacement of the app's backend (the real one can't be had): the calculator of the transfer
// screens (FinanceApi calculation-data and calculation, PaymentsApi.calculateTransfer), the referral
// programme's terms (FinanceApi referral-values) and identification requests (WalletApi.submitIdentification).
// A calculation prices a method of PaymentRoutes.methods (FROM_TO providers) like a precalc: one currency,
// the card fee on money entering or leaving through a card; it keeps nothing. To another exchanged currency the
// calculator converts at ExchangeRoutes' rate: a sender with no payment out yet gets the promo rate (the mid
// rate, without the spread) up to PROMO_MAX of the sending currency.
package backend

import backend.BackendServer.MOBILE_BACKEND
import backend.BackendServer.REST_V1
import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode

object FinanceRoutes {
    /** The referral programme: what the referrer and the new wallet get once the new wallet has sent the transfer value, within the days. */
    private val REFERRAL = Triple(BigDecimal("10"), BigDecimal("10"), BigDecimal("50"))
    private const val REFERRAL_DAYS = 30
    private val LEVELS = listOf("NO_IDENT", "PAYMENT_ACCOUNT", "SIMPLE_IDENT", "FULL_IDENT", "VIP")

    /** The promo codes a card transfer's calculation takes, each with the card fee it gives, in percent. */
    private val PROMO_FEE_PERCENT = mapOf("NOFEE" to BigDecimal.ZERO, "HALFFEE" to BigDecimal("0.75"))

    private fun bff(v: BigDecimal, currency: String) = JsonObject().apply { addProperty("value", Ledger.money(v).toPlainString()); addProperty("currency", currency) }

    /** A calculation: the amount typed on one leg, the fee of a card, the other leg; an ERROR result for a currency not exchanged. */
    private class Priced(val method: String, val from: BigDecimal, val to: BigDecimal, val fee: BigDecimal, val currency: String, val rate: JsonObject? = null)
    private val PROMO_MAX = BigDecimal("200")

    /** The calculator's methods: between two currencies, those of the sending currency, converted on arrival. */
    private fun methods(fromCountry: String?, toCountry: String?, from: String, to: String) =
        PaymentRoutes.methods(fromCountry, toCountry, from, if (from != to && to in ExchangeRoutes.MID_RATES) from else to)

    /** Prices a calculation into another currency: the rate (promo or common, BffCurrencyRateDto) and the arriving amount. */
    private fun converted(c: Call, o: JsonObject, method: String, currency: String, to: String): Priced {
        val percent = if ("CARD" in method.split("_")) PaymentRoutes.CARD_FEE_PERCENT else BigDecimal.ZERO
        val typed = c.str(o.getAsJsonObject("from"), "amount")?.takeIf { it.isNotBlank() }
        val toTyped = if (typed == null) Ledger.amount(c.str(o.getAsJsonObject("to"), "amount")) else null
        val w = c.session()?.let { c.state.wallet(it.walletId) }
        val common = ExchangeRoutes.rate(currency, to)
        val mid = ExchangeRoutes.MID_RATES.getValue(to).divide(ExchangeRoutes.MID_RATES.getValue(currency), 6, RoundingMode.DOWN)
        val sent = typed?.let { Ledger.amount(it) } ?: toTyped!!.divide(mid, 2, RoundingMode.UP)
        val promo = sent <= PROMO_MAX && (w == null || w.operations.none { it.get("direction")?.asString == "OUT" })
        val rate = if (promo) mid else common
        val base = if (typed != null) sent.multiply(BigDecimal(100)).divide(BigDecimal(100).add(percent), 2, RoundingMode.DOWN) else toTyped!!.divide(rate, 2, RoundingMode.UP)
        val from = typed?.let { sent } ?: Ledger.money(base.add(base.multiply(percent).movePointLeft(2)))
        val arrives = toTyped ?: base.multiply(rate).setScale(2, RoundingMode.DOWN)
        return Priced(method, from, arrives, from.subtract(base), currency, JsonObject().apply {
            addProperty("from", currency); addProperty("to", to); addProperty("rate", rate.stripTrailingZeros().toPlainString())
            addProperty("type", if (promo) "PROMO" else "COMMON"); if (promo) add("maxAmount", bff(PROMO_MAX, currency))
        })
    }

    private fun price(c: Call, o: JsonObject): Priced {
        val legs = listOf("from", "to").map { o.getAsJsonObject(it) ?: throw ApiError(400, "BAD_REQUEST", "$it is required") }
        val currency = Ledger.currency(c.str(legs[0], "currency"))
        val toCurrency = Ledger.currency(c.str(legs[1], "currency"))
        if (toCurrency != currency && (currency !in ExchangeRoutes.MID_RATES || toCurrency !in ExchangeRoutes.MID_RATES)) throw ApiError(400, "WRONG_CURRENCY", "This currency is not exchanged")
        val method = c.str(o, "methodId") ?: methods(c.str(legs[0], "country"), c.str(legs[1], "country"), currency, toCurrency)
            .firstOrNull()?.asJsonObject?.get("methodId")?.asString ?: throw ApiError(400, "METHOD_NOT_AVAILABLE", "No method between these countries")
        if (toCurrency != currency) return converted(c, o, method, currency, toCurrency)
        val card = "CARD" in method.split("_") || method.startsWith("C2")
        val promo = c.str(o, "promoCode")?.takeIf { it.isNotBlank() }?.uppercase()
        val percent = if (!card) BigDecimal.ZERO else if (promo == null) PaymentRoutes.CARD_FEE_PERCENT
            else PROMO_FEE_PERCENT[promo] ?: throw ApiError(400, "PROMO_CODE_NOT_FOUND", "Promo code $promo does not exist")
        c.str(legs[0], "amount")?.takeIf { it.isNotBlank() }?.let { typed ->
            val from = Ledger.amount(typed)
            val to = Ledger.money(from.multiply(BigDecimal(100)).divide(BigDecimal(100).add(percent), 2, RoundingMode.DOWN))
            return Priced(method, from, to, from.subtract(to), currency)
        }
        val to = Ledger.amount(c.str(legs[1], "amount"))
        val fee = Ledger.money(to.multiply(percent).movePointLeft(2))
        return Priced(method, to.add(fee), to, fee, currency)
    }

    private fun calculation(c: Call, o: JsonObject): JsonObject = try {
        val p = price(c, o)
        // what the sender pays leaves the wallet: past one of its limits, a LIMIT_ERROR names the limit, its maximum and what was used (in euros, by the numeric code the app reads there)
        val passed = c.session()?.let { c.state.wallet(it.walletId) }?.let { Ledger.passedLimit(it, true, p.from, p.currency) }
        if (passed != null) JsonObject().apply {
            val euro = InfoRoutes.currencyJson("EUR").get("numericCode").asString
            addProperty("type", "LIMIT_ERROR"); addProperty("limitType", passed.first); add("maxLimit", bff(passed.third, euro)); add("currentLimit", bff(passed.second, euro))
            addProperty("error", "The payment exceeds the ${passed.first} limit")
        } else JsonObject().apply {
            addProperty("type", "SUCCESS"); addProperty("id", Ledger.id()); addProperty("methodId", p.method); addProperty("methodType", p.method)
            add("fee", JsonObject().apply { add("amount", bff(p.fee, p.currency)); addProperty("type", "COMMON") }); add("currencyRate", p.rate)
            add("from", bff(p.from, p.currency)); add("to", bff(p.to, p.rate?.get("to")?.asString ?: p.currency))
            add("fromCountry", o.getAsJsonObject("from").get("country")); add("toCountry", o.getAsJsonObject("to").get("country"))
        }
    } catch (e: ApiError) {
        JsonObject().apply {
            addProperty("type", "ERROR"); addProperty("error", e.message)
            add("total", bff(BigDecimal.ZERO, o.getAsJsonObject("from")?.get("currency")?.asString ?: "EUR"))
        }
    }

    /** The calculator's limits (TransferPaymentRestrictionsDto: a key, then its value) for one currency: a cent up to the most one payment may move. */
    private fun restrictions(from: String, to: String): JsonObject? = if (from != to && (from !in ExchangeRoutes.MID_RATES || to !in ExchangeRoutes.MID_RATES)) null else JsonObject().apply {
        fun limit(currency: String = from) = JsonObject().apply {
            add("currency", InfoRoutes.currencyJson(currency)); addProperty("minAmount", "0.01"); addProperty("maxAmount", Ledger.maxPayment(currency).toPlainString())
        }
        addProperty("leg", "BOTH")
        add("availableCurrencyPairs", JsonArray().apply {
            add(JsonObject().apply { add("left", InfoRoutes.currencyJson(from)); add("right", InfoRoutes.currencyJson(to)) })
            add(JsonObject().apply { add("from", limit()); add("to", limit(to)); addProperty("leg", "BOTH") })
        })
    }

    val routes = listOf(
        // FinanceApi.getReferralValues
        Route("GET", MOBILE_BACKEND, "v1/referral-values") { _ ->
            ok(JsonObject().apply {
                add("yourReward", bff(REFERRAL.first, "EUR")); add("referralReward", bff(REFERRAL.second, "EUR"))
                add("referralTransferValue", bff(REFERRAL.third, "EUR")); addProperty("rewardDays", REFERRAL_DAYS)
            })
        },
        // FinanceApi.getCalculationData: the legs asked for (the first served country and its currency on a missing one),
        // the wallet's identification, the countries and the methods between the legs
        Route("POST", MOBILE_BACKEND, "v1/android/calculation-data") { c ->
            val o = c.json()
            val first = WalletRoutes.COUNTRIES.first()[0]
            fun leg(name: String, default: JsonObject?): JsonObject {
                val asked = o.get(name)?.takeIf { it.isJsonObject }?.asJsonObject
                val country = asked?.get("country")?.asString ?: default?.get("country")?.asString ?: first
                val a2 = WalletRoutes.COUNTRIES.firstOrNull { it[0] == country }?.get(2) ?: throw ApiError(400, "COUNTRY_NOT_AVAILABLE", "Country not served")
                return JsonObject().apply { addProperty("country", country); addProperty("currency", asked?.get("currency")?.asString ?: InfoRoutes.countryCurrency(a2)) }
            }
            val from = leg("from", null); val to = leg("to", from)
            // The calculator's countries (TransferCountryDto) carry whole currencies where the transfer countries carry codes
            val countries = InfoRoutes.countriesJson().onEach { c -> listOf("currenciesOct", "currenciesAft").forEach { k ->
                c.asJsonObject.add(k, JsonArray().apply { c.asJsonObject.getAsJsonArray(k).forEach { add(InfoRoutes.currencyJson(it.asString)) } }) } }
            fun dto(l: JsonObject) = JsonObject().apply {
                add("currency", InfoRoutes.currencyJson(Ledger.currency(l.get("currency").asString)))
                add("country", countries.first { it.asJsonObject.get("code").asString == l.get("country").asString })
            }
            ok(JsonObject().apply {
                addProperty("identificationStatus", c.session()?.let { c.state.wallet(it.walletId)?.identificationStatus } ?: "NO_IDENT")
                add("from", dto(from)); add("to", dto(to)); add("restrictions", restrictions(from.get("currency").asString, to.get("currency").asString))
                add("availableFrom", countries); add("availableTo", countries)
                add("talnoVio", methods(from.get("country").asString, to.get("country").asString, from.get("currency").asString, to.get("currency").asString))
            })
        },
        // FinanceApi.getCalculation: one result (CalculationResult, by "type") a request
        Route("POST", MOBILE_BACKEND, "v1/android/calculation") { c ->
            val requests = runCatching { com.google.gson.JsonParser.parseString(c.body).asJsonArray }.getOrNull() ?: throw ApiError(400, "BAD_REQUEST", "Body is not a list")
            ok(JsonArray().apply { requests.forEach { add(calculation(c, it.asJsonObject)) } })
        },
        // PaymentsApi.calculateTransfer: the same pricing in the precalc's shape (RestPrecalcResponseDto), kept nowhere
        Route("POST", TERMINAL_V2, "transfer/android/calculation") { c ->
            val o = c.json(); val p = price(c, o)
            ok(JsonObject().apply {
                addProperty("precalcId", Ledger.id()); addProperty("methodId", p.method); addProperty("methodType", p.method)
                add("fromSum", Ledger.sum(p.from, p.currency)); add("toSum", Ledger.sum(p.to, p.rate?.get("to")?.asString ?: p.currency))
                add("feeSum", Ledger.sum(p.fee, p.currency).apply { addProperty("type", "COMMON") })
                add("currencyRate", p.rate?.deepCopy()?.apply { if (has("maxAmount")) add("maxAmount", Ledger.sum(PROMO_MAX, p.currency)) })
                add("fromCountry", o.getAsJsonObject("from").get("country")); add("toCountry", o.getAsJsonObject("to").get("country"))
            })
        },
        // WalletApi.submitIdentification: a wallet with its name and address given rises to the simple
        // identification; the higher levels need document checks, which this server can't make
        Route("POST", REST_V1, "wallets/{id}/identificationRequests") { c ->
            val w = c.ownWallet("id", temp = true)
            val level = c.str(c.json(), "identificationType") ?: ""
            if (level !in LEVELS) throw ApiError(400, "BAD_REQUEST", "identificationType is not valid")
            if (LEVELS.indexOf(level) > LEVELS.indexOf("SIMPLE_IDENT")) throw ApiError(400, "DOCUMENTS_REQUIRED", "This level needs identity documents")
            if (w.profile == null) throw ApiError(400, "PROFILE_REQUIRED", "Name and address are required first")
            val residence = w.profile!!.getAsJsonObject("address")?.get("country")?.takeIf { !it.isJsonNull }?.asString
            if (residence != null && !WalletRoutes.residenceAllowed(residence)) throw ApiError(400, "RESIDENT_COUNTRY_FORBIDDEN", "Residence in this country is not allowed")
            if (LEVELS.indexOf(level) > LEVELS.indexOf(w.identificationStatus)) w.identificationStatus = level
            ok(com.google.gson.JsonPrimitive(w.identificationStatus))
        },
    )
}
