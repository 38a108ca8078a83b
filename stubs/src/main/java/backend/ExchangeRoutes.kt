// Stand-in replacement of the app's backend (the real one can't be had): currency exchange between
// the wallet's accounts (WalletDataApi exchange). Rates come from a table of mid rates against the
// euro with a spread against the client; a rate is quoted for a minute under a requestId, which the
// precalc and the payment name. A payment moves the money and writes an EXCHANGE operation.
package backend

import backend.BackendServer.TERMINAL_V1
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

object ExchangeRoutes {
    /** Units of each currency for one euro. */
    val MID_RATES = linkedMapOf(
        "EUR" to BigDecimal("1"), "USD" to BigDecimal("1.08"), "GBP" to BigDecimal("0.85"), "PLN" to BigDecimal("4.30"),
        "CHF" to BigDecimal("0.95"), "CZK" to BigDecimal("25.20"),
    )
    private val SPREAD = BigDecimal("0.995")
    private const val LIFETIME_SECONDS = 60
    private val MIN_AMOUNT = BigDecimal("1.00")

    /** Units of [to] the client gets for one unit of [from]. */
    fun rate(from: String, to: String): BigDecimal {
        val fromRate = MID_RATES[from] ?: throw ApiError(400, "WRONG_CURRENCY", "$from is not exchanged")
        val toRate = MID_RATES[to] ?: throw ApiError(400, "WRONG_CURRENCY", "$to is not exchanged")
        if (from == to) throw ApiError(400, "WRONG_CURRENCY", "The currencies are the same")
        return toRate.divide(fromRate, MathContext.DECIMAL64).multiply(SPREAD).setScale(6, RoundingMode.DOWN)
    }

    private fun quote(c: Call, o: JsonObject, from: String, to: String): Quote {
        val exchange = o.getAsJsonObject("exchange") ?: throw ApiError(400, "BAD_REQUEST", "exchange is required")
        val quote = c.state.quotes[c.str(exchange, "requestId")] ?: throw ApiError(404, "EXCHANGE_RATE_NOT_FOUND", "Rate not found")
        if (System.currentTimeMillis() > quote.until) throw ApiError(400, "EXCHANGE_RATE_EXPIRED", "The rate has expired")
        if (quote.from != from || quote.to != to || quote.operation != c.str(exchange, "operation")) throw ApiError(400, "EXCHANGE_RATE_MISMATCH", "The rate is for another exchange")
        return quote
    }

    /** The two amounts of an exchange: SELL fixes what leaves [from], BUY what reaches [to]. */
    private fun amounts(q: Quote, fromAmount: String?, toAmount: String?): Pair<BigDecimal, BigDecimal> =
        if (q.operation == "SELL") Ledger.amount(fromAmount, "from.amount").let { it to it.multiply(q.rate).setScale(2, RoundingMode.DOWN) }
        else Ledger.amount(toAmount, "to.amount").let { it.divide(q.rate, 2, RoundingMode.UP) to it }

    private fun value(currency: String, amount: BigDecimal) = JsonObject().apply {
        addProperty("providerId", "WALLET"); addProperty("currency", currency); addProperty("amount", Ledger.money(amount).toPlainString())
    }

    /** ExchangeResponseDto of an EXCHANGE operation. */
    private fun payment(op: JsonObject) = JsonObject().apply {
        addProperty("paymentId", op.get("id").asString)
        add("state", op.getAsJsonObject("state").deepCopy().apply { remove("stateExtras") })
        addProperty("paymentType", "EXCHANGE")
        add("from", value(op.getAsJsonObject("fromSum").get("currency").asString, Ledger.amountOf(op, "fromSum")))
        add("to", value(op.getAsJsonObject("toSum").get("currency").asString, Ledger.amountOf(op, "toSum")))
        add("exchange", JsonObject().apply { add("operation", op.getAsJsonObject("exchange").get("operation")) })
    }

    val routes = listOf(
        // WalletDataApi.getExchangeRates: a quote valid for a minute.
        Route("GET", TERMINAL_V1, "exchange/rates") { c ->
            c.sessionWallet()
            val from = Ledger.currency(c.query("fromCurrency")); val to = Ledger.currency(c.query("toCurrency"))
            val operation = c.query("operation")?.takeIf { it == "SELL" || it == "BUY" } ?: throw ApiError(400, "BAD_REQUEST", "operation is SELL or BUY")
            val q = Quote(Ledger.id(), from, to, operation, rate(from, to), System.currentTimeMillis() + LIFETIME_SECONDS * 1000L)
            c.state.quotes[q.id] = q
            ok(JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("requestId", q.id); addProperty("fromCurrency", from); addProperty("toCurrency", to)
                    addProperty("operation", operation); addProperty("value", q.rate.toPlainString()); addProperty("lifetimeSeconds", LIFETIME_SECONDS)
                })
            })
        },
        // WalletDataApi.getExchangePairs: from each account of the wallet to every other exchanged currency, up to its balance.
        Route("GET", TERMINAL_V1, "exchange/pairs") { c ->
            val w = c.sessionWallet()
            ok(JsonArray().apply {
                w.accounts.values.filter { it.currency in MID_RATES }.forEach { a ->
                    MID_RATES.keys.filter { it != a.currency }.forEach { to ->
                        add(JsonObject().apply {
                            add("from", JsonObject().apply {
                                addProperty("currency", a.currency); addProperty("minAmount", MIN_AMOUNT.toPlainString())
                                addProperty("maxAmount", Ledger.money(a.amount).toPlainString())
                            })
                            add("to", JsonObject().apply { addProperty("currency", to); add("minAmount", null); add("maxAmount", null) })
                        })
                    }
                }
            })
        },
        // WalletDataApi.precalculateExchange: the other amount at the quoted rate, up to the balance (the pair's maxAmount).
        Route("POST", TERMINAL_V1, "exchange/precalc") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val from = o.getAsJsonObject("from"); val to = o.getAsJsonObject("to")
            val q = quote(c, o, Ledger.currency(c.str(from, "currency")), Ledger.currency(c.str(to, "currency")))
            val (fromAmount, toAmount) = amounts(q, c.str(from, "amount"), c.str(to, "amount"))
            if (Ledger.account(w, q.from).amount < fromAmount) throw ApiError(400, "INSUFFICIENT_FUNDS", "Not enough money on the ${q.from} account")
            ok(JsonObject().apply {
                add("from", value(q.from, fromAmount)); add("to", value(q.to, toAmount))
                add("exchange", JsonObject().apply { addProperty("requestId", q.id); addProperty("operation", q.operation) })
            })
        },
        // WalletDataApi.createExchangePayment: moves the money at the quoted rate.
        Route("POST", TERMINAL_V1, "exchange/payments") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val from = o.getAsJsonObject("from"); val to = o.getAsJsonObject("to")
            val q = quote(c, o, Ledger.currency(c.str(from, "currency")), Ledger.currency(c.str(to, "currency")))
            val (fromAmount, toAmount) = amounts(q, c.str(from, "amount"), c.str(to, "amount"))
            if (q.operation == "SELL" && c.str(to, "amount")?.toBigDecimalOrNull()?.let { it.subtract(toAmount).abs() > BigDecimal("0.01") } == true ||
                q.operation == "BUY" && c.str(from, "amount")?.toBigDecimalOrNull()?.let { it.subtract(fromAmount).abs() > BigDecimal("0.01") } == true) {
                throw ApiError(400, "PRECALC_CHANGED", "The amounts do not match the rate")
            }
            if (fromAmount < MIN_AMOUNT) throw ApiError(400, "WRONG_AMOUNT", "The amount is below the minimum")
            Ledger.debit(Ledger.account(w, q.from), fromAmount)
            Ledger.credit(w, q.to, toAmount)
            c.state.quotes.remove(q.id)
            val op = Ledger.operation(w, "EXCHANGE", "INNER", Ledger.walletSide(w), Ledger.walletSide(w), Ledger.sum(fromAmount, q.from),
                Ledger.sum(toAmount, q.to), Ledger.sum(BigDecimal.ZERO, q.from), Ledger.state("PAID"))
            op.add("exchange", JsonObject().apply { addProperty("operation", q.operation); addProperty("rate", q.rate.toPlainString()) })
            ok(payment(op))
        },
        // WalletDataApi.getExchangePayment
        Route("GET", TERMINAL_V1, "exchange/payments/{id}") { c ->
            val op = Ledger.find(c.sessionWallet(), c.params.getValue("id"))
            if (op.get("type").asString != "EXCHANGE") throw ApiError(404, "PAYMENT_NOT_FOUND", "Exchange not found")
            ok(payment(op))
        },
    )
}
