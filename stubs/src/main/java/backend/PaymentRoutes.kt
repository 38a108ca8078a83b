// Stand-in replacement of the app's backend (the real one can't be had): payments and transfers.
// A precalc (PaymentsApi.createPrecalc, WalletApi.precalculate; PaymentsApi.calculatePrecalc by method: P2P, goal) prices a move between two providers,
// "from" and "to" (WALLET, GOAL, CARD), for "account" (the recipient's phone or wallet id, a goal
// id, a card number); a payment (PaymentsApi.createPayment, WalletDataApi.createPayment) carries it
// out. Money leaving the wallet for someone else (P2P, withdrawal to a card) waits for the SMS code
// (Wallet.pendingCode); the rest is paid at once. Each payment is an operation (Ledger.operation)
// in the history, which the history, details, state and receipt endpoints read.
// A transfer to a bank account (C2SEPA) is paid from the sender's card (tokenized for the precalc) to the
// IBAN of toAccount, checked mod 97; the wallet's own money is not touched. One paid from the sender's own bank account (SEPA2SEPA)
// is paid from the IBAN of fromAccount, checked the same way, its holder named; kept as the sender's once paid if the app asks.
// A transfer to a mobile-money wallet (C2MOBILE, Kenya) is paid the same way to the phone number and service provider
// (AccountRoutes.MOBILE_PROVIDERS) of toAccount; one to a GCash or PayMaya wallet (C2GCASH, C2PAYMAYA, the Philippines) to
// the Philippine mobile number of toAccount, and one to a Pix key (C2PIX, Brazil) to its pixKey (the CPF if none), with the holder's CPF.
// A transfer to a bank account by the wbank form (C2WBANK, India) is paid to the account number at the branch its IFSC names
// (AccountRoutes.IFSC_BANKS), in an account type that bank opens; in Russia and Nigeria at the bank its BIC or bank code names (WbankCountries).
package backend

import backend.BackendServer.REST_V1
import backend.BackendServer.TERMINAL_V1
import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.TERMINAL_V3
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal

object PaymentRoutes {
    /** The fee of money entering or leaving through a card, in percent. */
    val CARD_FEE_PERCENT = BigDecimal("1.5")

    val TYPES = mapOf(
        ("WALLET" to "WALLET") to "P2P_OUT", ("WALLET" to "GOAL") to "WALLET2GOAL", ("GOAL" to "WALLET") to "GOAL2WALLET",
        ("CARD" to "WALLET") to "PAY_IN", ("WALLET" to "CARD") to "PAY_OUT",
        ("BLIK" to "CARD") to "C2C_OUT", // a card paid from the sender's bank by a BLIK code
    )

    /** The methods of PaymentService (PaymentMethodV2Dto.type): the providers each moves between, and the request field naming its account. */
    private val METHODS = mapOf<String, Triple<String, String, String?>>(
        "P2P" to Triple("WALLET", "WALLET", "toWalletId"), "WALLET2GOAL" to Triple("WALLET", "GOAL", "toGoalId"),
        "GOAL2WALLET" to Triple("GOAL", "WALLET", "fromGoalId"), "CARD_OUT_ANY_CARD" to Triple("WALLET", "CARD", "toCardTokenId"),
        "CARD_IN" to Triple("CARD", "WALLET", "fromCardTokenId"),
        "BLIK2C" to Triple("BLIK", "CARD", "toCardBin"),
        "C2SEPA" to Triple("CARD", "SEPA", "fromCardBin"), // the IBAN and its holder come in toAccount
        "BLIK2SEPA" to Triple("BLIK", "SEPA", "toCardBin"), // paid from the sender's bank by a BLIK code; the IBAN in toAccount
        "SEPA2SEPA" to Triple("SEPA", "SEPA", null), // paid from the sender's bank account: its IBAN and holder in fromAccount, the IBAN paid to in toAccount
        "C2MOBILE" to Triple("CARD", "MOBILE", "fromCardBin"), // the mobile-money wallet's number, service provider and holder in toAccount
        "C2GCASH" to Triple("CARD", "GCASH", "fromCardBin"), "C2PAYMAYA" to Triple("CARD", "PAYMAYA", "fromCardBin"), // the e-wallet's number and holder in toAccount
        "C2PIX" to Triple("CARD", "PIX", "fromCardBin"), // the Pix key, the holder's CPF and name in toAccount
        "C2WBANK" to Triple("CARD", "WBANK", "fromCardBin"), // the account number, routing type and number, bank and holder in toAccount
    )
    /** What each served country pays out to besides cards and wallets (toAccountType of a C2<type> method, in its currency), by its code. */
    private val PAYOUTS = mapOf("404" to listOf("MOBILE"), "608" to listOf("GCASH", "PAYMAYA"), "76" to listOf("PIX"), "356" to listOf("WBANK"), "643" to listOf("WBANK"), "566" to listOf("WBANK"))
    /** TransactionCategory ids: WITHDRAWAL (money leaving to another wallet), INVITE, GOAL, TOP_UP (from a saved card). */
    private val CATEGORIES = mapOf("-52" to listOf("P2P", "CARD_OUT_ANY_CARD"), "-53" to listOf("P2P"), "-56" to listOf("WALLET2GOAL", "GOAL2WALLET"), "-54" to listOf("CARD_IN"))

    /** The least amount of a payment (PaymentsApi.getPaymentMethodsV2's restrictions' min). */
    private val MIN_AMOUNT = BigDecimal("1.00")
    /** One of the wallet's saved cards (card tokens), by its id: a precalc's card may name it instead of a number. */
    private fun savedCard(w: Wallet, id: String) = w.cardTokens.firstOrNull { it.get("id").asString == id }
    /** The wallet's own card (CardRoutes) that a card payment (WalletDataApi) names by its id: it pays from or into the card's account. */
    private fun ownCard(w: Wallet, id: String) = w.cards.firstOrNull { it.id == id }

    /** A v2 precalc (RestPrecalcRequestDto): the method and two legs, the amount on the leg the user typed; one currency. */
    private fun calculateV2(c: Call, w: Wallet?, o: JsonObject): Precalc {
        val type = c.str(o, "methodType") ?: ""
        val (from, to, field) = METHODS[type] ?: throw ApiError(400, "METHOD_NOT_AVAILABLE", "Method $type is not available")
        val legs = listOf("from", "to").map { o.getAsJsonObject(it) ?: throw ApiError(400, "BAD_REQUEST", "$it is required") }
        val currency = Ledger.currency(c.str(legs[0], "currency"))
        if (Ledger.currency(c.str(legs[1], "currency")) != currency) throw ApiError(400, "WRONG_CURRENCY", "Transfers are made in one currency")
        val amount = Ledger.amount(legs.firstNotNullOfOrNull { c.str(it, "amount") })
        if (amount < MIN_AMOUNT) throw ApiError(400, "AMOUNT_TOO_SMALL", "The least amount is $MIN_AMOUNT $currency")
        val fee = if (from == "CARD" || to == "CARD") Ledger.money(amount.multiply(CARD_FEE_PERCENT).movePointLeft(2)) else BigDecimal.ZERO
        val p = Precalc(Ledger.id(), w?.id ?: "", TYPES[from to to] ?: "C2C_OUT", from, to, field?.let { c.str(o, it) } ?: "", amount, fee, currency)
        p.countries = c.str(legs[0], "country") to c.str(legs[1], "country")
        p.methodId = c.str(o, "methodId")
        if (to == "SEPA") { // a bank account: its IBAN checked (mod 97), kept once paid if the app asks (isIbanVisible paid by card or GPay, else isToIbanVisible)
            val account = o.getAsJsonObject("toAccount") ?: throw ApiError(400, "BAD_REQUEST", "toAccount is required")
            p.toAccount = account.deepCopy().apply { addProperty("number", AccountRoutes.checkIban(c.str(account, "number") ?: "")) }
            p.keepAccount = listOf("isIbanVisible", "isToIbanVisible").any { o.get(it)?.takeIf { v -> !v.isJsonNull }?.asBoolean == true }
        }
        if (from == "SEPA") { // the sender's own bank account: its IBAN checked (mod 97) and its holder named; kept once paid if the app asks (isFromIbanVisible)
            val account = o.getAsJsonObject("fromAccount") ?: throw ApiError(400, "BAD_REQUEST", "fromAccount is required")
            if (account.getAsJsonObject("fullName")?.let { n -> c.str(n, "firstName").isNullOrBlank() || c.str(n, "lastName").isNullOrBlank() } != false) throw ApiError(400, "BAD_REQUEST", "The holder's name is required")
            p.fromAccount = account.deepCopy().apply { // the name's absent parts (null) left out, as the app reads a typed account's name
                addProperty("number", AccountRoutes.checkIban(c.str(account, "number") ?: "")); getAsJsonObject("fullName").entrySet().removeIf { it.value.isJsonNull }
                addProperty("bankId", c.str(o, "bankId")) // the bank chosen for it (the request's bankId), kept with it
            }
            p.account = p.fromAccount!!.get("number").asString
            p.keepFromAccount = o.get("isFromIbanVisible")?.takeIf { !it.isJsonNull }?.asBoolean == true
        }
        if (to == "MOBILE") { // a mobile-money wallet: a phone number of the receiving country, at one of its service providers
            val account = o.getAsJsonObject("toAccount") ?: throw ApiError(400, "BAD_REQUEST", "toAccount is required")
            val providers = AccountRoutes.MOBILE_PROVIDERS[c.str(legs[1], "country")].orEmpty().map { it.first }
            if (c.str(account, "serviceProvider") !in providers) throw ApiError(400, "WRONG_SERVICE_PROVIDER", "The service provider is not available")
            if (c.str(account, "number")?.matches(Regex("[0-9]{9,15}")) != true) throw ApiError(400, "INVALID_ACCOUNT_NUMBER", "The phone number is not valid")
            p.toAccount = account.deepCopy()
        }
        if (to == "GCASH" || to == "PAYMAYA") { // a Philippine e-wallet: a mobile number, 9 and nine digits
            val account = o.getAsJsonObject("toAccount") ?: throw ApiError(400, "BAD_REQUEST", "toAccount is required")
            if (c.str(account, "number")?.matches(Regex("9[0-9]{9}")) != true) throw ApiError(400, "INVALID_ACCOUNT_NUMBER", "The phone number is not valid")
            p.toAccount = account.deepCopy()
        }
        if (to == "PIX") { // a Pix key of the holder (of a form in PIX_KEYS), whose CPF must be valid; without another key the CPF is the key
            val account = o.getAsJsonObject("toAccount") ?: throw ApiError(400, "BAD_REQUEST", "toAccount is required")
            val cpf = c.str(account, "cpfNumber")?.filter { it.isDigit() } ?: ""
            if (!validCpf(cpf)) throw ApiError(400, "INVALID_CPF_NUMBER", "The CPF number is not valid")
            val key = c.str(account, "pixKey")?.trim()
            if (!key.isNullOrBlank() && PIX_KEYS.none { key.matches(it) }) throw ApiError(400, "INVALID_PIX_KEY", "The Pix key is not valid")
            p.toAccount = account.deepCopy().apply { if (key.isNullOrBlank()) addProperty("pixKey", cpf) }
        }
        if (to == "WBANK") { // a bank account of the receiving country: its routing type, the branch its IFSC names, an account type its bank opens
            val account = o.getAsJsonObject("toAccount") ?: throw ApiError(400, "BAD_REQUEST", "toAccount is required")
            val routingType = c.str(account, "routingType")?.uppercase()
            if (routingType !in AccountRoutes.ROUTING_TYPES[c.str(legs[1], "country")].orEmpty()) throw ApiError(400, "ROUTING_TYPE_NOT_AVAILABLE", "The routing type is not available")
            val (bank, branch) = WbankCountries.bank(routingType, c.str(account, "routingNumber"))
            if (!WbankCountries.validAccount(routingType, c.str(account, "number"), branch)) throw ApiError(400, "INVALID_ACCOUNT_NUMBER", "The account number is not valid")
            c.str(account, "type")?.let { if (it !in bank.accountTypes) throw ApiError(400, "ACCOUNT_TYPE_NOT_AVAILABLE", "${bank.name} opens no $it account") }
            if (account.getAsJsonObject("fullName")?.let { n -> c.str(n, "firstName").isNullOrBlank() || c.str(n, "lastName").isNullOrBlank() } != false) throw ApiError(400, "BAD_REQUEST", "The holder's name is required")
            p.toAccount = account.deepCopy().apply { addProperty("routingType", routingType); addProperty("routingNumber", branch.ifsc); addProperty("bankName", bank.name) }
        }
        if (to in PAYOUTS.values.flatten()) p.keepAccount = o.get("isToAccountVisible")?.takeIf { !it.isJsonNull }?.asBoolean == true // a mobile-money, GCash, PayMaya, Pix or wbank receiver: kept once paid if the app asks
        return p.also { if (w != null) check(c, w, it, type == "CARD_OUT_ANY_CARD" || type == "CARD_IN") } // a card given after it (CARD_IN: on the card page)
    }

    /** The forms of a Pix key: a CPF, CNPJ or phone number (its digits), an e-mail address, a random key (EVP, a UUID). */
    private val PIX_KEYS = listOf(Regex("\\+?[0-9]{10,14}"), Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), Regex("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}"))

    /** A Brazilian CPF: eleven digits, not all the same, whose last two are its check digits (mod 11). */
    private fun validCpf(cpf: String): Boolean {
        if (!cpf.matches(Regex("[0-9]{11}")) || cpf.toSet().size == 1) return false
        fun check(n: Int) = (0 until n).sumOf { (cpf[it] - '0') * (n + 1 - it) } * 10 % 11 % 10
        return check(9) == cpf[9] - '0' && check(10) == cpf[10] - '0'
    }

    /** RestPrecalcResponseDto of a v2 precalc. */
    private fun precalcV2Json(p: Precalc, o: JsonObject) = JsonObject().apply {
        addProperty("precalcId", p.id); addProperty("methodId", o.get("methodId").asString); addProperty("methodType", o.get("methodType").asString)
        add("fromSum", Ledger.sum(p.amount.add(p.fee), p.currency)); add("toSum", Ledger.sum(p.amount, p.currency))
        add("feeSum", Ledger.sum(p.fee, p.currency).apply { addProperty("type", "COMMON") })
        add("fromCountry", o.getAsJsonObject("from").get("country")); add("toCountry", o.getAsJsonObject("to").get("country"))
    }
    private fun recipient(c: Call, w: Wallet, account: String): Wallet {
        val recipient = c.state.wallet(account) ?: c.state.walletByPhone(account) ?: throw ApiError(400, "WALLET_NOT_FOUND", "Recipient not found")
        if (recipient.id == w.id) throw ApiError(400, "SAME_WALLET", "Cannot send money to the same wallet")
        return recipient
    }

    /** The phone that [account] was kept for by an invitation (PaymentsApi.createInvite), while it has no wallet. */
    private fun invited(c: Call, account: String) = c.state.invites.entries.firstOrNull { it.value == account && c.state.walletByPhone(it.key) == null }?.key

    /** Credits the payments held for a newly confirmed wallet's phone, each an incoming operation from its sender. */
    fun payInvited(c: Call, r: Wallet) = c.state.invitePayments.remove(r.phone)?.forEach { (s, op) ->
        val sum = op.getAsJsonObject("toSum")
        Ledger.credit(r, sum.get("currency").asString, Ledger.amountOf(op, "toSum"))
        Ledger.operation(r, "P2P_IN", "IN", Ledger.walletSide(s), Ledger.walletSide(r), sum, sum,
            Ledger.sum(BigDecimal.ZERO, sum.get("currency").asString), Ledger.state("PAID"), op.get("comment")?.takeIf { !it.isJsonNull }?.asString)
    }

    /** Prices a payment and, for a wallet's, checks that it can be made now: source balance, recipient, goal, limits. */
    private fun calculate(c: Call, w: Wallet?, o: JsonObject): Precalc {
        val price = w?.let { ownCard(it, c.str(o, "account") ?: "") }?.price // a card ordered and not paid: the payment into it is its issue, its price the fee
        val amount = if (price != null) Ledger.money(BigDecimal.ZERO) else Ledger.amount(c.str(o, "amount"))
        val currency = Ledger.currency(c.str(o, "currency"))
        val from = c.str(o, "from")?.uppercase() ?: ""
        val to = c.str(o, "to")?.uppercase() ?: ""
        val type = TYPES[from to to] ?: throw ApiError(400, "METHOD_NOT_AVAILABLE", "No payment method from $from to $to")
        val fee = price ?: if (from == "CARD" || to == "CARD") Ledger.money(amount.multiply(CARD_FEE_PERCENT).movePointLeft(2)) else BigDecimal.ZERO
        val p = Precalc(Ledger.id(), w?.id ?: "", type, from, to, c.str(o, "account") ?: "", amount, fee, currency)
        if (w != null) check(c, w, p)
        return p
    }

    /** anyCard: the precalc of a withdrawal to a card given after it (CARD_OUT_ANY_CARD) */
    private fun check(c: Call, w: Wallet, p: Precalc, anyCard: Boolean = false) {
        when (p.type) {
            "P2P_OUT" -> if (invited(c, p.account) == null) recipient(c, w, p.account)
            "WALLET2GOAL", "GOAL2WALLET" -> GoalRoutes.activeGoal(w, p.account).also {
                if (it.get("currency").asString != p.currency) throw ApiError(400, "WRONG_CURRENCY", "The goal is in another currency")
                if (p.type == "GOAL2WALLET" && GoalRoutes.balance(it) < p.amount) throw ApiError(400, "INSUFFICIENT_FUNDS", "Not enough money in the goal")
            }
            "PAY_IN", "PAY_OUT" -> if (!CardRoutes.validNumber(p.account) && !(anyCard && p.account.isEmpty()) && savedCard(w, p.account) == null) {
                val card = ownCard(w, p.account) ?: throw ApiError(400, "WRONG_CARD", "Card number is not valid")
                if (card.status != "ISSUED" && (card.price == null || p.type != "PAY_IN")) throw ApiError(400, "CARD_NOT_ACTIVE", "The card is ${card.status}")
                if (card.currency != p.currency) throw ApiError(400, "WRONG_CURRENCY", "The card is in ${card.currency}")
            }
        }
        if (p.from == "WALLET" && Ledger.account(w, p.currency).amount < p.amount.add(p.fee)) {
            throw ApiError(400, "INSUFFICIENT_FUNDS", "Not enough money on the ${p.currency} account")
        }
        when (p.type) {
            "P2P_OUT" -> { Ledger.checkLimits(w, true, p.amount.add(p.fee), p.currency); if (invited(c, p.account) == null) Ledger.checkLimits(recipient(c, w, p.account), false, p.amount, p.currency) }
            "PAY_OUT" -> { Ledger.checkLimits(w, true, p.amount.add(p.fee), p.currency); if (p.to == "CARD" && ownCard(w, p.account) == null) Ledger.checkBasicCardOut(w, p.amount, p.currency) }
            "PAY_IN" -> Ledger.checkLimits(w, false, p.amount, p.currency)
        }
    }

    private fun precalcJson(p: Precalc) = JsonObject().apply {
        addProperty("id", p.id)
        add("payment", JsonObject().apply {
            addProperty("account", p.account); addProperty("amountReal", p.amount.add(p.fee).toPlainString())
            addProperty("amount", p.amount.toPlainString()); addProperty("currency", p.currency)
            addProperty("from", p.from); addProperty("to", p.to)
        })
        // in the form the app's Fee parser reads: "[percent][1.5]"
        add("commission", JsonObject().apply { addProperty("formula", "[percent][${if (p.fee.signum() == 0) "0" else CARD_FEE_PERCENT}]") })
    }

    private fun side(c: Call, w: Wallet, provider: String, account: String): JsonObject = when (provider) {
        "GOAL" -> Ledger.goalSide(GoalRoutes.goal(w, account))
        "CARD" -> if (ownCard(w, account) != null) Ledger.side("CARD", "CARD", "", null, Ledger.typed("CARD")) // the bank card on the other side, whose number the card payment does not carry
            else Ledger.cardSide(savedCard(w, account)?.get("pan")?.asString ?: account.filter { it.isDigit() })
        "BLIK" -> Ledger.side("BLIK", "BLIK", w.phone, WalletRoutes.ownerName(w), Ledger.typed("BLIK", "phone" to w.phone)) // the sender's bank
        else -> if (account.isEmpty() || account == w.id) Ledger.walletSide(w) else invited(c, account)?.let {
            Ledger.side("WALLET", "P2P", account, null, Ledger.typed("WALLET", "walletId" to account, "phone" to it))
        } ?: Ledger.walletSide(recipient(c, w, account))
    }

    /** The holder's name of a paid-to account: its fullName's first and last names. */
    private fun holderName(a: JsonObject) = a.getAsJsonObject("fullName")?.let { n -> listOf("firstName", "lastName").mapNotNull { n.get(it)?.takeIf { v -> !v.isJsonNull }?.asString }.joinToString(" ") }

    /** The bank account a transfer to an IBAN pays out to (RestAccountDto: number, fullName). */
    private fun bankSide(a: JsonObject): JsonObject {
        val name = holderName(a)
        return Ledger.side("SEPA", "SEPA", a.get("number").asString, name, Ledger.typed("SEPA", "number" to a.get("number").asString).apply { add("fullName", a.get("fullName")) })
    }

    /** The typed account's fields of each payout, the first the account's number: a mobile-money wallet (at its service provider),
     *  a GCash or PayMaya wallet, a Pix key, a bank account by the wbank form (the IFSC's bank and branch). */
    private val PAYOUT_FIELDS = mapOf("MOBILE" to listOf("number", "serviceProvider"), "GCASH" to listOf("number"), "PAYMAYA" to listOf("number"),
        "PIX" to listOf("pixKey"), "WBANK" to listOf("number", "routingType", "routingNumber", "bankName"))

    /** The account a payout pays to (PAYOUT_FIELDS), with the holder's fullName; a mobile-money wallet's code is its service provider. */
    private fun payoutSide(type: String, a: JsonObject): JsonObject {
        val fields = PAYOUT_FIELDS.getValue(type)
        val typed = Ledger.typed(type, *fields.map { it to a.get(it).asString }.toTypedArray()).apply { add("fullName", a.get("fullName")) }
        return Ledger.side(type, if (type == "MOBILE") a.get("serviceProvider").asString else type, a.get(fields[0]).asString, holderName(a), typed)
    }

    /** Keeps a paid-to (RECIPIENT) or paid-from (SENDER) bank account as the wallet's saved one (TokenIbanDto), once per number and owner, with its bank's id if it names one. */
    private fun keepBankAccount(w: Wallet, a: JsonObject, owner: String = "RECIPIENT") {
        val saved = w.savedAccounts.getOrPut("bank") { ArrayList() }
        if (saved.none { it.get("number").asString == a.get("number").asString && it.get("owner").asString == owner }) saved.add(JsonObject().apply {
            addProperty("id", Ledger.id()); addProperty("number", a.get("number").asString); addProperty("type", "IBAN")
            add("fullName", a.get("fullName")); addProperty("owner", owner); add("bankId", a.get("bankId"))
        })
    }

    /** Keeps a paid-to receiver other than an IBAN (a GCash, PayMaya or mobile-money wallet, a Pix key, a wbank account) as the wallet's saved one of its kind
     *  and country, once per number (a Pix key's key), with the account's other fields (serviceProvider, cpfNumber, routing, bank, type): TokenGcashDto,
     *  TokenPayMayaDto and TokenMobileMoneyDto read the holder's fullName, the accounts list, PixAccountDto and WbankAccountDto the name's parts. */
    private fun keepReceiver(w: Wallet, p: Precalc, a: JsonObject) {
        val number = a.get(if (p.to == "PIX") "pixKey" else "number").asString
        val saved = w.savedAccounts.getOrPut(p.to.lowercase()) { ArrayList() }
        if (saved.none { it.get("accountNumber").asString == number }) saved.add(a.deepCopy().apply {
            remove("number"); remove("pixKey"); addProperty("id", Ledger.id()); addProperty("accountNumber", number)
            a.getAsJsonObject("fullName").entrySet().forEach { (k, v) -> add(k, v) }; addProperty("country", p.countries.second)
        })
    }

    /** Writes the operation of a calculated payment; it waits for the SMS code or is paid at once. */
    private fun submit(c: Call, w: Wallet, p: Precalc, comment: String?): JsonObject {
        check(c, w, p, p.type == "PAY_IN")
        p.used = true
        val direction = when (p.type) { "PAY_IN" -> "IN"; "P2P_OUT", "PAY_OUT", "C2C_OUT" -> "OUT"; else -> "INNER" }
        val from = p.fromAccount?.let { bankSide(it) } ?: side(c, w, p.from, if (p.from == "WALLET") w.id else p.account)
        val to = p.toAccount?.let { if (p.to == "SEPA") bankSide(it) else payoutSide(p.to, it) } ?: side(c, w, p.to, if (p.to == "WALLET" && p.type != "P2P_OUT") w.id else p.account)
        fun part(type: String, direction: String) = Ledger.operation(w, type, direction, from, to,
            Ledger.sum(p.amount.add(p.fee), p.currency), Ledger.sum(p.amount, p.currency), Ledger.sum(p.fee, p.currency), Ledger.state("ACCEPTED"), comment)
            .apply { p.countries.first?.let { addProperty("fromCountry", it.toInt()); addProperty("toCountry", p.countries.second?.toInt()) }; addProperty("methodId", p.methodId) }
        // A transfer to a card or an account (C2C_OUT) comes second: first the money in from the sender (C2C_IN), which its prevPaymentId names
        val inPart = if (p.type == "C2C_OUT") part("C2C_IN", "INNER") else null
        val op = part(p.type, direction).apply { inPart?.let { addProperty("prevPaymentId", it.get("id").asString) } }
        if (QuestionnaireRoutes.ask(c, op, p)) return op // a large top-up first asks where its money comes from
        if ((p.type == "P2P_OUT" && invited(c, p.account) == null) || p.type == "PAY_OUT" || p.from == "BLIK") { // an invite is held for the phone at once
            val pending = Pending(p, Ledger.id())
            c.state.pending[op.get("id").asString] = pending
            c.state.newCode(w) // for BLIK, the code the sender's bank app shows
            op.add("state", Ledger.state("CONFIRMATION_REQUIRED", pending.confirmationId, confirmationType = if (p.from == "BLIK") "BLIK_OTP" else "SMS"))
        } else if (p.type == "PAY_IN" && p.account.isEmpty()) { // a card not saved yet: its number is typed on the card page
            c.state.pending[op.get("id").asString] = Pending(p, Ledger.id())
            op.add("state", CardPageRoutes.redirect(op.get("id").asString, w.acquirer))
        } else if (p.type == "PAY_IN" && ownCard(w, p.account) != null) { // the wallet's own card topped up: the bank card typed on the card page is charged first (its C2C_IN part), then the top-up waits for its code
            val charge = part("C2C_IN", "INNER").also { op.addProperty("prevPaymentId", it.get("id").asString) }
            c.state.pending[charge.get("id").asString] = Pending(Precalc(Ledger.id(), w.id, "C2C_IN", "CARD", "WALLET", "", p.amount, p.fee, p.currency), Ledger.id())
            charge.add("state", CardPageRoutes.redirect(charge.get("id").asString, "CARD_IN"))
            c.state.pending[op.get("id").asString] = Pending(p, Ledger.id())
        } else {
            execute(c, w, op, p)
        }
        return op
    }

    /** Moves the money of a payment and marks its operation PAID (or ERROR_GENERAL if it can't be made any more). */
    fun execute(c: Call, w: Wallet, op: JsonObject, p: Precalc) {
        try {
            check(c, w, p)
            when (p.type) {
                "P2P_OUT" -> {
                    Ledger.debit(Ledger.account(w, p.currency), p.amount.add(p.fee))
                    invited(c, p.account)?.let { c.state.invitePayments.getOrPut(it) { ArrayList() }.add(w to op); c.state.pending.remove(op.get("id").asString); op.add("state", Ledger.state("PAID")); return }
                    val receiver = recipient(c, w, p.account)
                    Ledger.credit(receiver, p.currency, p.amount)
                    val sum = Ledger.sum(p.amount, p.currency)
                    Ledger.operation(receiver, "P2P_IN", "IN", Ledger.walletSide(w), Ledger.walletSide(receiver), sum, sum,
                        Ledger.sum(BigDecimal.ZERO, p.currency), Ledger.state("PAID"), op.get("comment")?.takeIf { !it.isJsonNull }?.asString)
                }
                "PAY_OUT" -> Ledger.debit(Ledger.account(w, p.currency), p.amount.add(p.fee))
                "PAY_IN" -> { Ledger.credit(w, p.currency, p.amount); ownCard(w, p.account)?.price = null }
                "WALLET2GOAL" -> {
                    Ledger.debit(Ledger.account(w, p.currency), p.amount)
                    GoalRoutes.add(GoalRoutes.goal(w, p.account), p.amount)
                }
                "GOAL2WALLET" -> {
                    GoalRoutes.add(GoalRoutes.goal(w, p.account), p.amount.negate())
                    Ledger.credit(w, p.currency, p.amount)
                }
            }
            p.toAccount?.takeIf { p.keepAccount }?.let { if (p.to == "SEPA") keepBankAccount(w, it) else keepReceiver(w, p, it) }
            p.fromAccount?.takeIf { p.keepFromAccount }?.let { keepBankAccount(w, it, "SENDER") }
            if ((p.from == "CARD" || p.to == "CARD") && CardRoutes.validNumber(p.account) && ownCard(w, p.account) == null && savedCard(w, p.account) == null) AccountRoutes.keepCard(w, p.account.filter { it.isDigit() }, if (p.from == "CARD") "SENDER" else "RECIPIENT")
            if (p.from == "CARD" || p.to == "CARD") (savedCard(w, p.account) ?: w.cardTokens.firstOrNull { it.get("pan").asString == Ledger.mask(p.account.filter { d -> d.isDigit() }) && it.get("owner").asString == if (p.from == "CARD") "SENDER" else "RECIPIENT" }) // the card's side names its saved card (TypedAccountDto.CardAccount.token), as the app's repeat reads it
                ?.let { op.getAsJsonObject(if (p.from == "CARD") "from" else "to").getAsJsonObject("typedAccount").addProperty("token", it.get("id").asString) }
            op.add("state", Ledger.state("PAID"))
        } catch (e: ApiError) {
            op.add("state", Ledger.state("ERROR_GENERAL", reasonCode = e.code))
        }
        c.state.pending.remove(op.get("id").asString)
        op.get("prevPaymentId")?.takeIf { !it.isJsonNull }?.let { Ledger.find(w, it.asString).add("state", op.get("state")) } // a transfer's first part ends as it does
    }

    /** Checks the SMS code of a waiting payment, then carries it out; after WalletRoutes.CODE_TRIES wrong codes the payment fails with [exceeded]. */
    private fun confirm(c: Call, w: Wallet, op: JsonObject, confirmationId: String?, code: String?, exceeded: String = "CONFIRMATION_ATTEMPTS_EXCEEDED"): JsonObject {
        val pending = c.state.pending[op.get("id").asString] ?: throw ApiError(400, "PAYMENT_NOT_CONFIRMABLE", "The payment waits for no confirmation")
        if (confirmationId != null && confirmationId != pending.confirmationId) throw ApiError(404, "CONFIRMATION_NOT_FOUND", "Confirmation not found")
        if (w.pendingCode == null || code != w.pendingCode) {
            if (++pending.wrongCodes < WalletRoutes.CODE_TRIES) throw ApiError(400, "WRONG_CONFIRMATION_CODE", "Wrong confirmation code")
            w.pendingCode = null; c.state.pending.remove(op.get("id").asString)
            op.add("state", Ledger.state("ERROR_GENERAL", reasonCode = exceeded))
            op.get("prevPaymentId")?.takeIf { !it.isJsonNull }?.let { Ledger.find(w, it.asString).add("state", op.get("state")) }
            throw ApiError(400, exceeded, "Too many wrong codes")
        }
        w.pendingCode = null
        execute(c, w, op, pending.precalc)
        return op
    }

    /** A new code and confirmation id for a waiting payment. */
    private fun resend(c: Call, w: Wallet, op: JsonObject): String {
        val pending = c.state.pending[op.get("id").asString] ?: throw ApiError(400, "PAYMENT_NOT_CONFIRMABLE", "The payment waits for no confirmation")
        pending.confirmationId = Ledger.id(); pending.wrongCodes = 0
        c.state.newCode(w, if (ownCard(w, pending.precalc.account)?.price != null) 8 else 5) // a card's issue payment: eight digits
        op.add("state", Ledger.state("CONFIRMATION_REQUIRED", pending.confirmationId))
        return pending.confirmationId
    }

    /** GetPaymentsResponseDto: the history, newest first, filtered by type, state, direction and currency. */
    private fun page(c: Call): Reply {
        val w = c.sessionWallet()
        val number = (c.query("pageNumber")?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val size = (c.query("pageSize")?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val types = c.queries("type"); val states = c.queries("state") + c.queries("status")
        val directions = c.queries("direction"); val currencies = c.queries("currencies"); val ids = c.queries("id")
        val all = w.operations.reversed().filter { op ->
            (types.isEmpty() || op.get("type").asString in types) && (states.isEmpty() || Ledger.stateCode(op) in states) &&
                (directions.isEmpty() || op.get("direction").asString in directions) && (ids.isEmpty() || op.get("id").asString in ids) &&
                (currencies.isEmpty() || op.getAsJsonObject("fromSum").get("currency").asString in currencies ||
                    op.getAsJsonObject("toSum").get("currency").asString in currencies)
        }
        val chunk = all.drop(number * size).take(size)
        val pages = (all.size + size - 1) / size
        return ok(JsonObject().apply {
            add("page", JsonObject().apply {
                addProperty("pageNumber", number); addProperty("pageSize", size); addProperty("totalElements", all.size)
                addProperty("totalPages", pages); addProperty("numberOfElements", chunk.size)
                addProperty("hasNext", number + 1 < pages); addProperty("hasPrevious", number > 0)
            })
            add("entities", JsonArray().apply { chunk.forEach { add(it) } })
        })
    }

    /** CardPaymentDto of an operation (WalletDataApi payments). */
    private fun cardPayment(op: JsonObject, p: Precalc) = JsonObject().apply {
        addProperty("paymentId", op.get("transactionNumber").asString)
        addProperty("paymentIdHash", op.get("id").asString)
        add("nextPaymentId", null)
        addProperty("account", p.account)
        addProperty("amount", p.amount.toPlainString())
        addProperty("amountReal", p.amount.add(p.fee).toPlainString())
        addProperty("currency", p.currency)
        addProperty("state", when (Ledger.stateCode(op)) {
            "PAID" -> "FINAL"; "CONFIRMATION_REQUIRED" -> "CONFIRMATION_REQUIRED"; "ERROR_GENERAL" -> "ERROR"; else -> "PROCESS"
        })
        add("terminal", null)
    }

    private fun cardPaymentOf(c: Call): Pair<JsonObject, Precalc> {
        val op = Ledger.find(c.sessionWallet(), c.params.getValue("id"))
        return op to (c.state.cardPayments[op.get("id").asString] ?: throw ApiError(404, "PAYMENT_NOT_FOUND", "Payment not found"))
    }

    /** A wallet's precalc is kept for its payment; an anonymous one (the app sends no token with isAnonymous) is only priced. */
    private val precalc: (Call) -> Reply = { c ->
        val w = c.session()?.let { c.sessionWallet() }
        val o = c.json()
        val v2 = o.has("methodId")
        val p = (if (v2) calculateV2(c, w, o) else calculate(c, w, o)).also { if (w != null) c.state.precalcs[it.id] = it }
        ok(if (v2) precalcV2Json(p, o) else precalcJson(p))
    }

    /** A note (ContentItem: id, type, value) on one of the wallet's operations: a text or a location. */
    private fun note(c: Call, w: Wallet, o: JsonObject, note: JsonObject): JsonObject {
        val location = o.getAsJsonObject("location")
        if (location != null) {
            val lat = location.get("latitude")?.asDouble ?: 100.0; val lon = location.get("longitude")?.asDouble ?: 200.0
            if (lat !in -90.0..90.0 || lon !in -180.0..180.0) throw ApiError(400, "BAD_REQUEST", "The location is not valid")
            note.addProperty("type", "GEO_POSITION")
            note.add("value", JsonObject().apply { addProperty("latitude", lat); addProperty("longitude", lon) })
        } else {
            note.addProperty("type", "COMMENT")
            note.addProperty("value", (c.str(o, "text") ?: c.str(o, "value"))?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "BAD_REQUEST", "text is required"))
        }
        return note
    }

    private val details: (Call) -> Reply = { c -> ok(Ledger.find(c.sessionWallet(), c.params.getValue("id"))) }
    private val state: (Call) -> Reply = { c -> ok(Ledger.find(c.sessionWallet(), c.params.getValue("id")).getAsJsonObject("state")) }

    /** RestTalnoVioResponseDto list: the methods between two countries (codes of WalletRoutes.COUNTRIES). */
    fun methods(fromCountryCode: String?, toCountryCode: String?, fromCurrency: String?, toCurrency: String?): JsonArray {
        val countries = WalletRoutes.COUNTRIES.associate { it[0] to it[2] }
        val fromCountry = countries[fromCountryCode]; val toCountry = countries[toCountryCode]
        if (fromCountry == null || toCountry == null) throw ApiError(400, "COUNTRY_NOT_AVAILABLE", "Country not served")
        val from = Ledger.currency(fromCurrency); val to = Ledger.currency(toCurrency)
        return JsonArray().apply {
            if (from == to && from in ExchangeRoutes.MID_RATES) TYPES.keys.filter { "GOAL" !in it.toList() }.forEach { (f, t) ->
                if (t == "CARD" && InfoRoutes.countryCurrency(toCountry) != to) return@forEach
                add(JsonObject().apply {
                    addProperty("methodId", "${f}_$t"); addProperty("methodType", "${f}_$t")
                    addProperty("fromAccountType", f); addProperty("toAccountType", t)
                })
            }
            // A card-to-card transfer (C2C), the transfers tab's calculator: paid from a card, paid out to a card of the receiving country
            if (from == to && from in ExchangeRoutes.MID_RATES && InfoRoutes.countryCurrency(toCountry) == to) add(JsonObject().apply {
                addProperty("methodId", "CARD_CARD"); addProperty("methodType", "C2C"); addProperty("fromAccountType", "CARD"); addProperty("toAccountType", "CARD")
            })
            // a transfer to a bank account (IBAN, SEPA) in the euro area, paid by card
            if (from == to && to == "EUR" && InfoRoutes.countryCurrency(toCountry) == "EUR") add(JsonObject().apply {
                addProperty("methodId", "C2SEPA"); addProperty("methodType", "C2SEPA"); addProperty("fromAccountType", "CARD"); addProperty("toAccountType", "SEPA")
            })
            // and, in the same area, paid from the sender's bank by a BLIK code, and from the sender's own bank account (IBAN)
            if (from == to && to == "EUR" && InfoRoutes.countryCurrency(toCountry) == "EUR") listOf("BLIK", "SEPA").forEach { f -> add(JsonObject().apply {
                addProperty("methodId", "${f}2SEPA"); addProperty("methodType", "${f}2SEPA"); addProperty("fromAccountType", f); addProperty("toAccountType", "SEPA")
            }) }
            // to a mobile-money wallet, a GCash or PayMaya wallet, a Pix key or a bank account by the wbank form in a country that has it, in its currency, paid by card
            if (from == to && InfoRoutes.countryCurrency(toCountry) == to) PAYOUTS[toCountryCode].orEmpty().forEach { t ->
                add(JsonObject().apply { addProperty("methodId", "C2$t"); addProperty("methodType", "C2$t"); addProperty("fromAccountType", "CARD"); addProperty("toAccountType", t) })
            }
        }
    }

    val routes = listOf(
        // PaymentsApi.createPrecalc, createAnonymousPrecalc (priced only without a session); WalletApi.precalculate
        Route("POST", TERMINAL_V2, "android/precalcs", precalc),
        Route("POST", REST_V1, "precalc", precalc),
        // PaymentsApi.createPayment: carries out the precalc named by precalcId (once).
        Route("POST", TERMINAL_V2, "android/payments") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val p = c.state.precalcs[c.str(o, "precalcId")]?.takeIf { it.walletId == w.id && !it.used }
                ?: throw ApiError(404, "PRECALC_NOT_FOUND", "Precalc not found or already used")
            ok(submit(c, w, p, c.str(o, "comment")))
        },
        // PaymentsApi.updatePaymentConfirmation: the SMS code of a waiting payment.
        Route("PUT", TERMINAL_V2, "android/payments/{id}/confirmations/{confirmationId}") { c ->
            val w = c.sessionWallet()
            confirm(c, w, Ledger.find(w, c.params.getValue("id")), c.params.getValue("confirmationId"), c.str(c.json(), "code"))
            ok(null)
        },
        // PaymentsApi.confirmPayment: a new code (and confirmation id) for a waiting payment.
        Route("POST", TERMINAL_V2, "android/payments/{id}/confirmations/{confirmationId}") { c ->
            val w = c.sessionWallet()
            val op = Ledger.find(w, c.params.getValue("id"))
            if (c.state.pending[op.get("id").asString]?.confirmationId != c.params.getValue("confirmationId")) {
                throw ApiError(404, "CONFIRMATION_NOT_FOUND", "Confirmation not found")
            }
            ok(JsonObject().apply { addProperty("id", resend(c, w, op)) })
        },
        // PaymentsApi.confirmPaymentWithOtp
        Route("POST", TERMINAL_V2, "android/payments/{id}/otp-confirmations") { c ->
            val w = c.sessionWallet()
            confirm(c, w, Ledger.find(w, c.params.getValue("id")), null, c.str(c.json(), "code"))
            ok(null)
        },
        // PaymentsApi.getPayments, getPaymentsWithExplicitToken, getTransfers: the history
        Route("GET", TERMINAL_V2, "android/payments") { c -> page(c) },
        Route("GET", TERMINAL_V2, "android/transfers") { c -> page(c) },
        // PaymentsApi.getPayment, getTransfer: one operation; getPaymentState, getTransferState: its state
        Route("GET", TERMINAL_V2, "android/payments/{id}", details),
        Route("GET", TERMINAL_V2, "android/transfers/{id}", details),
        Route("GET", TERMINAL_V2, "android/payments/{id}/state", state),
        Route("GET", TERMINAL_V2, "android/transfers/{id}/state", state),
        // PaymentsApi.getReceipt: the receipt of a paid operation
        Route("GET", TERMINAL_V2, "android/receipts/{id}") { c -> ok(Ledger.receipt(Ledger.find(c.sessionWallet(), c.params.getValue("id")))) },
        // ReceiptApi.getReceipt: the same receipt as a PDF document
        Route("GET", TERMINAL_V3, "receipts/{id}") { c ->
            val r = Ledger.receipt(Ledger.find(c.sessionWallet(), c.params.getValue("id")))
            fun leg(name: String) = r.getAsJsonObject(name).let {
                "${it.getAsJsonObject("sum").get("text").asString}  ${it.getAsJsonObject("provider").get("id").asString} ${it.getAsJsonObject("account").get("number").asString}"
            }
            Reply(null, raw = Ledger.pdf(listOf("Receipt No. ${r.get("number").asString}", "Date: ${r.get("datetime").asString}",
                "Type: ${r.get("type").asString}", "From: ${leg("from")}", "To: ${leg("to")}",
                "Fee: ${r.getAsJsonObject("fee").get("text").asString}", "Status: PAID")), contentType = "application/pdf")
        },
        // PaymentsApi.getTalnoVio: the methods between two countries (codes of WalletRoutes.COUNTRIES): wallet or card on
        // either side, in one currency (payments here don't convert); a card is paid out only in its country's currency.
        Route("GET", TERMINAL_V2, "transfer/android/methods") { c ->
            ok(methods(c.query("fromCountry"), c.query("toCountry"), c.query("fromCurrency"), c.query("toCurrency")))
        },
        // PaymentsApi.getPaymentMethodsV2: the methods of a category (all without one) in the served currencies, at most
        // an unidentified wallet's daily limit a payment
        Route("GET", TERMINAL_V2, "android/methods") { c ->
            val types = c.query("categoryId")?.let { CATEGORIES[it].orEmpty() } ?: METHODS.keys.toList()
            val currencies = ExchangeRoutes.MID_RATES.keys.filter { cur ->
                listOfNotNull(c.query("fromCurrency"), c.query("toCurrency")).all { it.equals(cur, ignoreCase = true) }
            }
            ok(JsonArray().apply {
                types.forEach { type ->
                    add(JsonObject().apply {
                        addProperty("methodId", type); addProperty("type", type); add("name", Ledger.text(type.replace('_', ' ')))
                        add("restrictions", JsonArray().apply {
                            currencies.forEach { cur ->
                                val leg = JsonObject().apply { addProperty("currency", cur); addProperty("min", "1.00"); addProperty("max", Ledger.maxPayment(cur).toPlainString()) }
                                add(JsonObject().apply { add("from", leg); add("to", leg) })
                            }
                        })
                    })
                }
            })
        },
        // PaymentsApi.getNotes: the notes on one operation
        Route("GET", TERMINAL_V2, "notes") { c ->
            val w = c.sessionWallet()
            val id = Ledger.find(w, c.query("objectId") ?: "").get("id").asString
            ok(JsonArray().apply { w.notes.filter { it.get("objectId").asString == id }.forEach { add(it) } })
        },
        // PaymentsApi.createNote, createPaymentNote: a text or a location on an operation
        Route("POST", TERMINAL_V2, "notes") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val op = Ledger.find(w, c.str(o, "operationId") ?: "")
            w.notes.add(note(c, w, o, JsonObject().apply {
                addProperty("id", Ledger.id()); addProperty("objectId", op.get("id").asString); addProperty("objectType", "PAYMENT")
            }))
            ok(null)
        },
        // PaymentsApi.updateNote, updateNoteDetails
        Route("PATCH", TERMINAL_V2, "notes/{noteId}") { c ->
            val w = c.sessionWallet()
            val existing = w.notes.firstOrNull { it.get("id").asString == c.params.getValue("noteId") } ?: throw ApiError(404, "NOTE_NOT_FOUND", "Note not found")
            ok(note(c, w, c.json(), existing))
        },
        // WalletDataApi.createPayment: a payment from its calculated fields (account, amount, amountReal, currency, from, to).
        Route("POST", TERMINAL_V1, "payments") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val p = calculate(c, w, o)
            if (c.str(o, "amountReal")?.toBigDecimalOrNull()?.compareTo(p.amount.add(p.fee)) != 0) {
                throw ApiError(400, "PRECALC_CHANGED", "The amount to pay has changed")
            }
            val op = submit(c, w, p, null)
            c.state.cardPayments[op.get("id").asString] = p
            val charge = op.get("prevPaymentId")?.takeIf { !it.isJsonNull }?.let { Ledger.find(w, it.asString) }?.takeIf { Ledger.stateCode(it) == "REDIRECT_REQUIRED" }
            ok(if (charge == null) cardPayment(op, p) else cardPayment(charge, p).apply { // paid on the card page first (EXTERNAL_PAYMENT), the top-up next
                addProperty("state", "EXTERNAL_PAYMENT"); addProperty("nextPaymentId", op.get("transactionNumber").asString)
                add("terminal", JsonObject().apply { addProperty("sourceUrl", CardPageRoutes.terminal(charge.get("id").asString)) })
            })
        },
        // WalletDataApi.confirmPaymentWithDetails: the SMS code of a waiting payment
        Route("POST", TERMINAL_V1, "payments/{id}/confirmation") { c ->
            val (op, p) = cardPaymentOf(c)
            ok(cardPayment(confirm(c, c.sessionWallet(), op, null, c.str(c.json(), "code"), "MAX_ATTEMPTS_REACHED"), p))
        },
        // WalletDataApi.confirmPayment: asks for the code (again)
        Route("PUT", TERMINAL_V1, "payments/{id}/confirmation") { c ->
            val (op, _) = cardPaymentOf(c)
            resend(c, c.sessionWallet(), op)
            ok(null)
        },
        // WalletDataApi.updatePayment: a waiting payment sent again (the code screen's resend): a new code and confirmation
        Route("PUT", TERMINAL_V1, "payments/{id}") { c ->
            val (op, p) = cardPaymentOf(c)
            resend(c, c.sessionWallet(), op)
            ok(cardPayment(op, p))
        },
        // FinanceApi.getPaymentResult: how the result screen presents an operation, from its state and sums
        Route("GET", BackendServer.MOBILE_BACKEND, "v1/android/payment-result-presentation/{id}") { c ->
            val op = Ledger.find(c.sessionWallet(), c.params.getValue("id"))
            val code = Ledger.stateCode(op)
            val to = op.getAsJsonObject("to").getAsJsonObject("account").get("name")?.takeIf { !it.isJsonNull }?.asString
            ok(JsonObject().apply {
                addProperty("type", when { code == "PAID" -> "SUCCESS"; code.startsWith("ERROR") || code == "DECLINED" -> "FAILURE"; else -> "ACCEPTED" })
                addProperty("title", "${Ledger.amountJson(op.getAsJsonObject("toSum")).get("text").asString}${to?.let { " to $it" } ?: ""}: ${code.lowercase().replace('_', ' ')}")
                add("descriptions", JsonArray().apply { add("Fee: ${Ledger.amountJson(op.getAsJsonObject("feeSum")).get("text").asString}") })
            })
        },
        // WalletApi.getPayment
        Route("GET", REST_V1, "payments/{id}") { c -> cardPaymentOf(c).let { (op, p) -> ok(cardPayment(op, p)) } },
    )
}
