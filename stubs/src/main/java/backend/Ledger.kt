// Stand-in replacement of the app's backend (the real one can't be had): what the payment endpoints
// share. Money moves between the accounts of BackendState; each move is written as an operation in
// the shape of PaymentDto (its state that of PaymentStateDto), and its receipt is read from it.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

object Ledger {
    private val numbers = AtomicLong(7000000)

    fun id(): String = UUID.randomUUID().toString().replace("-", "")
    fun money(v: BigDecimal): BigDecimal = v.setScale(2, RoundingMode.HALF_UP)

    /** A positive amount from a request field, or a 400 naming the field. */
    fun amount(s: String?, name: String = "amount"): BigDecimal =
        s?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }?.let { money(it) } ?: throw ApiError(400, "WRONG_AMOUNT", "$name is not valid")

    fun currency(s: String?): String = s?.uppercase()?.takeIf { it.matches(Regex("[A-Z]{3}")) }
        ?: throw ApiError(400, "WRONG_CURRENCY", "Currency is not valid")

    /** The app's dates (its Gson reads "yyyy-MM-dd'T'HH:mm:ssZ"). */
    fun date(d: Date = Date()): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(d)

    fun text(en: String) = JsonObject().apply { addProperty("en", en) }
    fun sum(v: BigDecimal, currency: String) = JsonObject().apply { addProperty("amount", money(v).toPlainString()); addProperty("currency", currency) }
    fun amountOf(o: JsonObject, name: String): BigDecimal = BigDecimal(o.getAsJsonObject(name).get("amount").asString)

    fun account(w: Wallet, currency: String): Account =
        w.accounts[currency] ?: throw ApiError(400, "ACCOUNT_NOT_FOUND", "The wallet has no $currency account")

    fun debit(a: Account, v: BigDecimal) {
        if (a.amount < v) throw ApiError(400, "INSUFFICIENT_FUNDS", "Not enough money on the ${a.currency} account")
        a.amount = a.amount.subtract(v)
    }

    fun credit(w: Wallet, currency: String, v: BigDecimal) {
        w.accounts.getOrPut(currency) { Account(currency) }.let { it.amount = it.amount.add(v) }
    }

    /** A typed account (TypedAccountDto): only the fields that are known, as its deserializer reads absent ones as null. */
    fun typed(type: String, vararg fields: Pair<String, String?>) = JsonObject().apply {
        addProperty("type", type)
        fields.forEach { (k, v) -> if (v != null) addProperty(k, v) }
    }

    /** One side of an operation (PaymentDto.ProviderDto). */
    fun side(provider: String, code: String?, number: String, name: String?, typed: JsonObject) = JsonObject().apply {
        add("provider", JsonObject().apply {
            addProperty("id", provider); addProperty("code", code); add("name", text(provider.lowercase())); add("imageSources", JsonArray())
        })
        add("account", JsonObject().apply { addProperty("number", number); addProperty("name", name) })
        add("typedAccount", typed)
    }

    fun walletSide(w: Wallet) = side("WALLET", "P2P", w.id, WalletRoutes.ownerName(w),
        typed("WALLET", "walletId" to w.id, "userName" to WalletRoutes.ownerName(w), "phone" to w.phone))

    fun goalSide(goal: JsonObject) = goal.get("id").asString.let { side("GOAL", null, it, goal.get("name").asString, typed("GOAL", "goalId" to it)) }

    fun cardSide(pan: String) = side("CARD", "CARD", mask(pan), null, typed("CARD", "pan" to mask(pan)))

    fun mask(pan: String): String = if (pan.length < 10) pan else pan.take(6) + "*".repeat(pan.length - 10) + pan.takeLast(4)

    /** PaymentStateDto / PaymentDto.StateDto; a payment waiting for its SMS code names the confirmation (and is not final yet). */
    fun state(code: String, confirmationId: String? = null, reasonCode: String? = null, confirmationType: String = "SMS") = JsonObject().apply {
        addProperty("code", code)
        addProperty("isFinal", code !in listOf("PAYMENT_IN_PROGRESS", "ACCEPTED", "CONFIRMATION_REQUIRED", "REDIRECT_REQUIRED"))
        add("text", text(code.lowercase().replace('_', ' ')))
        add("stateExtras", JsonObject().apply {
            addProperty("confirmationId", confirmationId)
            addProperty("confirmationType", confirmationId?.let { confirmationType })
            addProperty("reasonCode", reasonCode)
        })
    }

    /** A new operation of [w] in the shape of PaymentDto, added to its history. */
    fun operation(w: Wallet, type: String, direction: String, from: JsonObject, to: JsonObject, fromSum: JsonObject, toSum: JsonObject,
                  fee: JsonObject, state: JsonObject, comment: String? = null, id: String = id()) = JsonObject().apply {
        addProperty("id", id)
        addProperty("transactionNumber", numbers.incrementAndGet().toString())
        addProperty("datetime", date())
        addProperty("type", type)
        add("state", state)
        addProperty("direction", direction)
        add("fromSum", fromSum); add("toSum", toSum); add("feeSum", fee)
        add("from", from); add("to", to)
        add("chain", null)
        addProperty("comment", comment)
        add("financeCategory", JsonObject().apply {
            addProperty("id", "9"); addProperty("code", "FINANCE"); add("names", text("Finance")); add("descriptions", text("Transfers and payments"))
        })
        add("prevPaymentId", null); add("nextPaymentId", null)
        add("receiptIds", JsonArray().apply { add(id) })
        add("fromCountry", null); add("toCountry", null)
        addProperty("methodType", "${from.getAsJsonObject("provider").get("id").asString}_${to.getAsJsonObject("provider").get("id").asString}")
        add("methodId", null)
    }.also { w.operations.add(it) }

    fun find(w: Wallet, id: String): JsonObject =
        w.operations.firstOrNull { it.get("id").asString == id || it.get("transactionNumber").asString == id }
            ?: throw ApiError(404, "PAYMENT_NOT_FOUND", "Payment not found")

    fun stateCode(op: JsonObject): String = op.getAsJsonObject("state").get("code").asString

    /** The wallet's limits (WalletDto.basicLimits): type, the length of the date prefix that makes its period, and the maximum in euros. */
    private val LIMITS = listOf(
        Triple("PAY_DAILY_FROM", 10, BigDecimal("500")), Triple("PAY_MONTHLY_FROM", 7, BigDecimal("2500")),
        Triple("PAY_YEARLY_FROM", 4, BigDecimal("15000")), Triple("PAY_MONTHLY_TO", 7, BigDecimal("2500")),
    )
    /** An identified wallet may move ten times as much. */
    private fun factor(w: Wallet) = if (w.identificationStatus == "NO_IDENT") BigDecimal.ONE else BigDecimal.TEN

    private fun euros(v: BigDecimal, currency: String): BigDecimal =
        v.divide(ExchangeRoutes.MID_RATES[currency] ?: BigDecimal.ONE, 2, RoundingMode.HALF_UP)

    /** What the paid operations of this period moved out of (FROM) or into (TO) the wallet, in euros. */
    private fun used(w: Wallet, type: String, prefix: Int): BigDecimal {
        val period = date().take(prefix)
        val out = type.endsWith("FROM")
        return w.operations.filter {
            stateCode(it) == "PAID" && it.get("direction").asString == (if (out) "OUT" else "IN") && it.get("datetime").asString.startsWith(period)
        }.fold(BigDecimal.ZERO) { acc, op ->
            val sum = op.getAsJsonObject(if (out) "fromSum" else "toSum")
            acc.add(euros(BigDecimal(sum.get("amount").asString), sum.get("currency").asString))
        }
    }

    /** The most one payment may move in [currency]: the daily limit of an unidentified wallet. */
    fun maxPayment(currency: String): BigDecimal = money(LIMITS[0].third.multiply(ExchangeRoutes.MID_RATES[currency] ?: BigDecimal.ONE))

    fun limits(w: Wallet) = JsonArray().apply {
        LIMITS.forEach { (type, prefix, max) ->
            val used = used(w, type, prefix)
            val limit = max.multiply(factor(w))
            add(JsonObject().apply {
                addProperty("type", type)
                add("amount", amountJson(sum(used, "EUR"))); add("maxAmount", amountJson(sum(limit, "EUR")))
                addProperty("progress", used.multiply(BigDecimal(100)).divide(limit, 0, RoundingMode.DOWN).toInt().coerceAtMost(100))
            })
        }
    }

    /** The most a wallet below full identification (BASIC, the app's level under PLUS) may pay out to a card at once, in euros. */
    private val BASIC_CARD_OUT_MAX = BigDecimal("200")

    /** Refuses a payout to a card above BASIC_CARD_OUT_MAX from a wallet not yet fully identified (FULL_IDENT, the app's PLUS). */
    fun checkBasicCardOut(w: Wallet, v: BigDecimal, currency: String) {
        if (w.identificationStatus in listOf("NO_IDENT", "PAYMENT_ACCOUNT", "SIMPLE_IDENT") && euros(v, currency) > BASIC_CARD_OUT_MAX)
            throw ApiError(400, "BASIC_AMOUNT_RESTRICTION_EXCEEDED", "A BASIC wallet pays out to a card at most ${money(BASIC_CARD_OUT_MAX.multiply(ExchangeRoutes.MID_RATES[currency] ?: BigDecimal.ONE))} $currency at once")
    }

    /** The first of the wallet's limits for money leaving ([out]) or arriving that a payment would pass: its type, what the period used and its maximum, in euros. */
    fun passedLimit(w: Wallet, out: Boolean, v: BigDecimal, currency: String): Triple<String, BigDecimal, BigDecimal>? =
        LIMITS.filter { it.first.endsWith(if (out) "FROM" else "TO") }.map { (type, prefix, max) -> Triple(type, used(w, type, prefix), max.multiply(factor(w))) }
            .firstOrNull { (_, used, max) -> used.add(euros(v, currency)) > max }

    /** Refuses a payment that would take the wallet past one of its limits for money leaving ([out]) or arriving. */
    fun checkLimits(w: Wallet, out: Boolean, v: BigDecimal, currency: String) {
        passedLimit(w, out, v, currency)?.let { throw ApiError(400, "LIMIT_EXCEEDED", "The payment exceeds the ${it.first} limit") }
    }

    /** ReceiptDto of a paid operation: each side a SIMPLE account with its number. */
    fun receipt(op: JsonObject) = JsonObject().apply {
        if (stateCode(op) != "PAID") throw ApiError(404, "RECEIPT_NOT_FOUND", "The payment has no receipt yet")
        fun leg(side: String, sum: String) = JsonObject().apply {
            add("sum", amountJson(op.getAsJsonObject(sum)))
            val party = op.getAsJsonObject(side)
            add("account", JsonObject().apply { addProperty("type", "SIMPLE"); add("number", party.getAsJsonObject("account").get("number")) })
            add("provider", party.getAsJsonObject("provider").deepCopy().apply { remove("imageSources") })
        }
        addProperty("id", op.get("id").asString)
        addProperty("number", op.get("transactionNumber").asString)
        addProperty("datetime", op.get("datetime").asString.replace(Regex("([+-]\\d\\d)(\\d\\d)$"), "$1:$2")) // a receipt's time: ISO 8601, the offset with its colon
        addProperty("type", op.get("type").asString)
        addProperty("direction", op.get("direction").asString)
        add("from", leg("from", "fromSum")); add("to", leg("to", "toSum"))
        add("fee", amountJson(op.getAsJsonObject("feeSum")))
        add("authCode", null)
        add("currencyRate", op.getAsJsonObject("exchange")?.let { e ->
            JsonObject().apply {
                add("from", op.getAsJsonObject("fromSum").get("currency")); add("to", op.getAsJsonObject("toSum").get("currency"))
                add("rate", e.get("rate")); addProperty("type", "COMMON")
            }
        })
        add("nextReceiptId", null); add("prevReceiptId", null)
    }

    /** wallet.dto.AmountDto: amount, text, currency. */
    fun amountJson(sum: JsonObject) = sum.deepCopy().apply { addProperty("text", "${sum.get("amount").asString} ${sum.get("currency").asString}") }

    /** A one-page PDF with [lines] of text (Helvetica, ASCII). */
    fun pdf(lines: List<String>): ByteArray {
        val esc = lines.map { l -> l.map { if (it.code in 32..126) it else '?' }.joinToString("").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") }
        val text = esc.mapIndexed { i, l -> "BT /F1 11 Tf 50 ${790 - i * 16} Td ($l) Tj ET" }.joinToString("\n")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = sb.length
        sb.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
        sb.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
