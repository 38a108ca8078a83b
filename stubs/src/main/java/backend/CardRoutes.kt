// Stand-in replacement of the app's backend (the real one can't be had): the wallet's own cards
// (WalletDataApi cards). A card is issued for one of the products that InfoRoutes lists, spends the
// wallet's account in its currency, and moves through its statuses by status transitions: a virtual
// card is ISSUED at once, a plastic one is in DELIVERY until activated with the six-digit code that
// comes with it, and is paid for (its issue price, PLASTIC_PRICE) by a payment into it. Its limit is a monthly tier against what left the account this month.
package backend

import backend.BackendServer.TERMINAL_V1
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

object CardRoutes {
    private val random = SecureRandom()
    private val MONTHLY_LIMIT = BigDecimal("5000.00")
    /** What a plastic card's issue and delivery cost, paid into the ordered card (PaymentRoutes). */
    private val PLASTIC_PRICE = BigDecimal("9.90")

    /** The statuses each status may move to (UpdateCardStatusRequestDto.expectedStatus). */
    private val TRANSITIONS = mapOf(
        "ISSUED" to setOf("FROZEN", "BLOCKED", "CLOSED"), "FROZEN" to setOf("ISSUED", "BLOCKED", "CLOSED"),
        "DELIVERY" to setOf("ISSUED", "BLOCKED"), "INITIALIZED" to setOf("ISSUED", "CLOSED"),
    )

    private fun card(c: Call): Pair<Wallet, Card> {
        val w = c.ownWallet("walletId")
        return w to (w.cards.firstOrNull { it.id == c.params.getValue("cardId") } ?: throw ApiError(404, "CARD_NOT_FOUND", "Card not found"))
    }

    /** [value] encrypted to the public key of the Key header, as Base64: only the app that holds its private key reads it. */
    private fun secret(c: Call, card: Card, value: String): String {
        if (card.status != "ISSUED") throw ApiError(400, "CARD_NOT_ACTIVE", "The card is ${card.status}")
        val key = runCatching { KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(c.header("Key")!!.trim()))) }
            .getOrElse { throw ApiError(400, "WRONG_KEY", "The key can't be read") }
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.toByteArray()))
    }

    /** A 16-digit card number with a valid check digit. */
    private fun newPan(): String {
        val body = "4" + (1..14).joinToString("") { random.nextInt(10).toString() }
        val sum = body.reversed().mapIndexed { i, ch -> (ch - '0').let { d -> if (i % 2 == 0) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum()
        return body + ((10 - sum % 10) % 10)
    }

    /** A card number of 12 to 19 digits whose last one is its check digit. */
    fun validNumber(number: String): Boolean {
        val digits = number.filter { it.isDigit() }
        if (digits.length !in 12..19) return false
        return digits.reversed().mapIndexed { i, ch -> (ch - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0
    }

    /** What left the card's account this month: the card limit's current amount. */
    private fun spentThisMonth(w: Wallet, currency: String): BigDecimal {
        val month = Ledger.date().take(7)
        return w.operations.filter {
            it.get("direction").asString == "OUT" && Ledger.stateCode(it) == "PAID" && it.get("datetime").asString.startsWith(month) &&
                it.getAsJsonObject("fromSum").get("currency").asString == currency
        }.fold(BigDecimal.ZERO) { acc, op -> acc.add(Ledger.amountOf(op, "fromSum")) }
    }

    /** What [op] moved on the wallet's account in [currency]: out of it as its source, into it as its destination. */
    private fun moved(op: JsonObject, currency: String): BigDecimal {
        fun on(side: String, sum: String) = op.getAsJsonObject(side).getAsJsonObject("provider").get("id").asString == "WALLET" &&
            op.getAsJsonObject(sum).get("currency").asString == currency
        val direction = op.get("direction").asString
        val out = if (direction != "IN" && on("from", "fromSum")) Ledger.amountOf(op, "fromSum") else BigDecimal.ZERO
        return (if (direction != "OUT" && on("to", "toSum")) Ledger.amountOf(op, "toSum") else BigDecimal.ZERO).subtract(out)
    }

    private fun net(moves: List<Pair<JsonObject, BigDecimal>>) = moves.fold(BigDecimal.ZERO) { acc, m -> acc.add(m.second) }

    /** CardDto */
    private fun cardJson(w: Wallet, card: Card) = JsonObject().apply {
        val spent = spentThisMonth(w, card.currency)
        addProperty("id", card.id); addProperty("status", card.status); addProperty("cardHolder", card.holder)
        addProperty("currency", card.currency)
        addProperty("amount", w.accounts[card.currency]?.let { Ledger.money(it.amount).toPlainString() })
        addProperty("cardAccountId", "${w.id}-${card.currency}")
        addProperty("expirationDate", card.expirationDate)
        addProperty("pan", Ledger.mask(card.pan))
        addProperty("paymentSystem", "VISA"); addProperty("issuer", card.issuer)
        addProperty("issueDate", Ledger.date(card.issueDate))
        add("limit", JsonObject().apply {
            addProperty("currentAmount", Ledger.money(spent).toPlainString())
            addProperty("progress", spent.multiply(BigDecimal(100)).divide(MONTHLY_LIMIT, 0, RoundingMode.DOWN).toInt().coerceAtMost(100))
            add("tier", JsonObject().apply { addProperty("code", "MONTHLY"); addProperty("amount", MONTHLY_LIMIT.toPlainString()) })
        })
        addProperty("type", card.type)
    }

    val routes = listOf(
        // WalletDataApi.getWalletCards
        Route("GET", TERMINAL_V1, "wallets/{walletId}/cards") { c ->
            val w = c.ownWallet("walletId")
            ok(JsonArray().apply { w.cards.forEach { add(cardJson(w, it)) } })
        },
        // WalletDataApi.getCard
        Route("GET", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}") { c -> card(c).let { (w, card) -> ok(cardJson(w, card)) } },
        // WalletDataApi.createCard: a card of an available product, one open card per product.
        Route("POST", TERMINAL_V1, "wallets/{walletId}/cards") { c ->
            val w = c.ownWallet("walletId")
            val product = InfoRoutes.product(c.str(c.json(), "productHashId"))
            if (!InfoRoutes.available(w, product)) throw ApiError(400, "PRODUCT_NOT_AVAILABLE", "The wallet does not meet the product's conditions")
            if (w.cards.any { it.productHashId == product.hashId && it.status != "CLOSED" && it.status != "BLOCKED" }) {
                throw ApiError(400, "CARD_ALREADY_EXISTS", "The wallet already has this card")
            }
            val holder = WalletRoutes.ownerName(w)?.uppercase() ?: throw ApiError(400, "PROFILE_REQUIRED", "The profile has no name")
            val expiry = SimpleDateFormat("MM/yy", Locale.US).format(Calendar.getInstance().apply { add(Calendar.YEAR, 3) }.time)
            val card = Card(Ledger.id(), product.hashId, product.type, product.currency, holder, newPan(), expiry)
            if (card.type == "PLASTIC_CARD") card.price = PLASTIC_PRICE
            w.cards.add(card)
            w.accounts.getOrPut(card.currency) { Account(card.currency) }
            ok(cardJson(w, card))
        },
        // WalletDataApi.getCardPan / getCardCvv: the card's full number (with its expiry) and its CVV, encrypted to the RSA
        // public key the app sends in the Key header (X.509, Base64; OAEP with SHA-256), for a card issued and not frozen.
        Route("GET", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}/pan") { c ->
            val (_, card) = card(c)
            ok(JsonObject().apply { addProperty("pan", secret(c, card, card.pan)); addProperty("expirationDate", card.expirationDate) })
        },
        Route("GET", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}/cvv") { c ->
            val (_, card) = card(c)
            ok(JsonObject().apply { addProperty("cvv", secret(c, card, card.cvv)) })
        },
        // WalletDataApi.setCardPin: four digits, on a card that is not blocked or closed.
        Route("PUT", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}/pin") { c ->
            val (_, card) = card(c)
            val pin = c.str(c.json(), "pin") ?: ""
            if (!pin.matches(Regex("\\d{4}"))) throw ApiError(400, "WRONG_PIN_FORMAT", "The PIN must be four digits")
            if (card.status == "BLOCKED" || card.status == "CLOSED") throw ApiError(400, "CARD_NOT_ACTIVE", "The card is ${card.status}")
            card.pin = pin
            ok(null)
        },
        // WalletDataApi.updateCardStatus: freeze, unfreeze, block, close, or activate (with the card's activation code).
        Route("POST", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}/status-transitions") { c ->
            val (_, card) = card(c)
            val o = c.json()
            if (c.str(o, "currentStatus") != card.status) throw ApiError(409, "CARD_STATUS_CHANGED", "The card is ${card.status}")
            val expected = c.str(o, "expectedStatus") ?: ""
            if (expected !in TRANSITIONS[card.status].orEmpty()) {
                throw ApiError(400, "CARD_STATUS_TRANSITION_NOT_ALLOWED", "A ${card.status} card cannot become $expected")
            }
            if (card.status == "DELIVERY" && expected == "ISSUED") {
                val code = o.getAsJsonObject("parameters")?.get("confirmationCode")?.takeIf { !it.isJsonNull }?.asString
                if (code != card.activationCode) throw ApiError(400, "WRONG_CONFIRMATION_CODE", "Wrong activation code")
            }
            card.status = expected
            ok(null)
        },
        // WalletDataApi.getCardMethods (JalvaLorDto): how money enters the card's account (from a bank card) and leaves it
        // (to a bank card), between provider types (PaymentRoutes' precalc from/to), in the card's currency; an unpaid card only takes its issue payment in
        Route("GET", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}/methods") { c ->
            val (_, card) = card(c)
            fun side(id: String, code: String) = JsonObject().apply { addProperty("id", id); addProperty("code", code) }
            fun method(from: JsonObject, to: JsonObject, open: Boolean = card.status == "ISSUED") = JsonArray().apply {
                if (open) add(JsonObject().apply {
                    addProperty("name", "${from.get("id").asString}_${to.get("id").asString}")
                    add("pair", JsonObject().apply { add("from", from); add("to", to) })
                    add("restrictions", JsonArray().apply { add(JsonObject().apply {
                        addProperty("currency", card.currency); addProperty("minAmount", "1.00"); addProperty("maxAmount", Ledger.maxPayment(card.currency).toPlainString())
                    }) })
                })
            }
            ok(JsonObject().apply { add("in", method(side("CARD", "CARD"), side("WALLET", "VIRTUAL_CARD"), card.status == "ISSUED" || card.price != null)); add("out", method(side("WALLET", "VIRTUAL_CARD"), side("CARD", "CARD"))) })
        },
        // WalletDataApi.getCardTransactions: the movements of the card's account since the card was issued.
        Route("GET", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}/transactions") { c ->
            val (w, card) = card(c)
            val since = Ledger.date(card.issueDate)
            ok(JsonArray().apply {
                w.operations.reversed().filter { op ->
                    op.get("datetime").asString >= since && op.get("direction").asString != "INNER" &&
                        op.getAsJsonObject(if (op.get("direction").asString == "IN") "toSum" else "fromSum").get("currency").asString == card.currency
                }.forEach { op ->
                    val incoming = op.get("direction").asString == "IN"
                    val sum = op.getAsJsonObject(if (incoming) "toSum" else "fromSum")
                    val other = op.getAsJsonObject(if (incoming) "from" else "to").getAsJsonObject("account")
                    add(JsonObject().apply {
                        addProperty("walId", w.id); addProperty("transactionStatus", Ledger.stateCode(op).let { if (it == "PAID") "Posted" else if (it.startsWith("ERROR") || it == "DECLINED") "Declined" else "Pending" }) // CardHistoryItemResponseDto's statuses
                        addProperty("transactionDate", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(op.get("datetime").asString)!!)) // CardHistoryItemResponseDto's form, with its time (a date alone shows none)
                        addProperty("merchantName", other.get("name")?.takeIf { !it.isJsonNull }?.asString ?: other.get("number").asString)
                        add("merchantCity", null); addProperty("authResp", "00")
                        add("amount", sum.get("amount")); add("currency", sum.get("currency")); addProperty("responseCode", "00")
                        addProperty("direction", if (incoming) "IN" else "OUT")
                        addProperty("type", if (incoming) "TOP_UP_FROM_WALLET" else "TRANSFER_TO_WALLET")
                        add("transactionId", op.get("transactionNumber")); add("transactionAmount", sum.get("amount"))
                        add("transactionCurrency", sum.get("currency")); add("refundTransactionId", null); add("financeCategory", op.get("financeCategory"))
                    })
                }
            })
        },
        // WalletDataApi.createCardNotification: the details of an issued card sent to the wallet's mail, kept with its documents (the real backend mails them).
        Route("POST", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}/notification") { c ->
            val (w, card) = card(c)
            if (card.status != "ISSUED") throw ApiError(400, "CARD_NOT_ACTIVE", "The card is ${card.status}")
            w.documents.add(JsonObject().apply {
                addProperty("id", Ledger.id()); addProperty("type", "CARD_DETAILS"); addProperty("cardId", card.id)
                addProperty("email", w.email); addProperty("createdAt", Ledger.date())
            })
            ok(null)
        },
        // WalletDataApi.createCardStatement: a statement of the card's account for a period, built from the wallet's operations and kept with its documents (the real backend mails it).
        Route("POST", TERMINAL_V1, "wallets/{walletId}/cards/{cardId}/statement") { c ->
            val (w, card) = card(c)
            val o = c.json()
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
            val from = c.str(o, "dateFrom")?.let { runCatching { format.parse(it) }.getOrNull() }
            val to = c.str(o, "dateTo")?.let { runCatching { format.parse(it) }.getOrNull() }
            if (from == null || to == null || from.after(to)) throw ApiError(400, "WRONG_PERIOD", "The period is not valid")
            val period = c.str(o, "dateFrom")!!..c.str(o, "dateTo")!!
            val moves = w.operations.filter { Ledger.stateCode(it) == "PAID" }.map { it to moved(it, card.currency) }.filter { it.second.signum() != 0 }
            val inPeriod = moves.filter { it.first.get("datetime").asString.take(10) in period }
            val closing = (w.accounts[card.currency]?.amount ?: BigDecimal.ZERO).subtract(net(moves.filter { it.first.get("datetime").asString.take(10) > period.endInclusive }))
            w.documents.add(JsonObject().apply {
                addProperty("id", Ledger.id()); addProperty("type", "CARD_STATEMENT"); addProperty("cardId", card.id)
                addProperty("dateFrom", c.str(o, "dateFrom")); addProperty("dateTo", c.str(o, "dateTo"))
                addProperty("comment", c.str(o, "comment")); addProperty("email", w.email); addProperty("currency", card.currency)
                addProperty("openingBalance", Ledger.money(closing.subtract(net(inPeriod))).toPlainString())
                addProperty("closingBalance", Ledger.money(closing).toPlainString())
                add("operations", JsonArray().apply {
                    inPeriod.forEach { (op, v) -> add(JsonObject().apply { add("transactionNumber", op.get("transactionNumber")); add("datetime", op.get("datetime")); add("type", op.get("type")); addProperty("amount", Ledger.money(v).toPlainString()) }) }
                })
                addProperty("createdAt", Ledger.date())
            })
            ok(null)
        },
    )
}
