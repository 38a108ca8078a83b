// Stand-in replacement of the app's backend (the real one can't be had): a wallet's saved accounts and cards,
// the dictionaries of the bank-account forms, invitations, payment links and their short links. A card paid with or paid
// to is kept as a saved card (keepCard); an account paid to or from is kept once paid when the app asks (PaymentRoutes). India
// pays out to bank accounts by the wbank form (C2WBANK; Russia and Nigeria too, WbankCountries): its routing type is the IFSC, an Indian branch's code, whose
// first four letters name the bank (IFSC_BANKS: the banks, the account types they open and their branches), so the form
// looks the bank up by the IFSC (ifsc/validation) and the banks' list of a routing type that names its bank is empty;
// Kenya alone pays out to mobile-money wallets, whose service providers it lists (the Philippines' GCash and PayMaya and
// Brazil's Pix take no dictionary). A sender in Germany pays from its own bank account at one of SEPA_BANKS, in euro.
package backend

import backend.BackendServer.MOBILE_BACKEND
import backend.BackendServer.TERMINAL_V1
import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object AccountRoutes {
    private val KINDS = listOf("bank", "wbank", "pix", "gcash", "paymaya", "mobile")

    private fun country(c: Call, name: String = "country"): String? = c.query(name)?.also { code ->
        if (WalletRoutes.COUNTRIES.none { it[0] == code }) throw ApiError(400, "COUNTRY_NOT_AVAILABLE", "Country not served")
    }

    private fun list(items: List<JsonObject>) = ok(JsonArray().apply { items.forEach { add(it) } })

    /** The banks a sender pays from by its own account (SepaBankDto: code, name) in euro, by country code: Germany's, by the bank code (Bankleitzahl) its IBANs carry. */
    private val SEPA_BANKS = mapOf("276" to listOf("10070000" to "Deutsche Bank", "12030000" to "Deutsche Kreditbank", "37040044" to "Commerzbank", "50010517" to "ING"))

    /** The routing types of the wbank form (PaymentsApi.getWbankRoutingTypes) by country code: an Indian account is reached by its branch's IFSC. */
    val ROUTING_TYPES = mapOf("356" to listOf("IFSC"), "643" to listOf("BIC"), "566" to listOf("BANK CODE")) // a Russian one by its bank's BIC, a Nigerian one by its bank's code (WbankCountries)
    /** Routing types whose number names its bank: the bank is looked up by the number, not chosen from a list. */
    private val BANK_NAMING_ROUTINGS = setOf("IFSC", "BIC")

    class WbankBranch(val ifsc: String, val city: String, val label: String, val postalCode: String)
    class WbankBankInfo(val code: String, val name: String, val accountTypes: List<String>, val branches: List<WbankBranch>)
    /** India's banks by the first four letters of their IFSCs, with the account types they open (AccountType names) and their branches. */
    val IFSC_BANKS = listOf(
        WbankBankInfo("SBIN", "State Bank of India", listOf("SAVING", "NON_RESIDENT_ORDINAL", "NON_RESIDENT_EXTERNAL", "OTHER"), listOf(
            WbankBranch("SBIN0000691", "New Delhi", "New Delhi Main Branch", "110001"), WbankBranch("SBIN0000300", "Mumbai", "Mumbai Main Branch", "400023"))),
        WbankBankInfo("HDFC", "HDFC Bank", listOf("SAVING", "NON_RESIDENT_ORDINAL", "NON_RESIDENT_EXTERNAL"), listOf(
            WbankBranch("HDFC0000001", "Mumbai", "Kamala Mills Compound", "400013"))),
        WbankBankInfo("ICIC", "ICICI Bank", listOf("SAVING", "OTHER"), listOf(
            WbankBranch("ICIC0000011", "Bengaluru", "MG Road", "560001"))),
    )

    /** The banks of the wbank form by country code. */
    private val WBANKS = mapOf("356" to IFSC_BANKS, "566" to WbankCountries.NG_BANKS)

    /** The bank of an IFSC (four letters of the bank, 0, six of the branch) whose branch is known; else a 400. */
    fun ifscBank(raw: String?): Pair<WbankBankInfo, WbankBranch> {
        val ifsc = raw?.trim()?.uppercase() ?: ""
        if (!ifsc.matches(Regex("[A-Z]{4}0[A-Z0-9]{6}"))) throw ApiError(400, "INVALID_ROUTING_NUMBER", "The IFSC is not valid")
        val bank = IFSC_BANKS.firstOrNull { it.code == ifsc.take(4) }
        val branch = bank?.branches?.firstOrNull { it.ifsc == ifsc } ?: throw ApiError(400, "IFSC_NOT_FOUND", "No branch has the IFSC $ifsc")
        return bank to branch
    }

    /** The mobile-money service providers (MobileServiceProviderDto: code, name) of a served country, by its code. */
    val MOBILE_PROVIDERS = mapOf("404" to listOf("MPESA" to "M-Pesa", "AIRTEL" to "Airtel Money"))

    private fun savedRoutes(kind: String) = listOf(
        // PaymentsApi.getBankAccounts (by owner), getWbankAccounts, getPixAccounts, getGcashAccounts, getPaymayaAccounts,
        // getMobileAccounts (by country)
        Route("GET", TERMINAL_V2, "wallets/{walletId}/$kind-accounts") { c ->
            val w = c.ownWallet("walletId")
            val country = country(c); val owner = c.query("owner")
            list(w.savedAccounts[kind].orEmpty().filter {
                (country == null || it.get("country")?.asString == country) && (owner == null || it.get("owner")?.asString == owner)
            })
        },
        // PaymentsApi.deleteBankAccount, deleteWbankAccount, deletePixAccount, deleteGcashAccount, ...
        Route("DELETE", TERMINAL_V2, "wallets/{walletId}/$kind-accounts/{accountId}") { c ->
            val w = c.ownWallet("walletId")
            if (w.savedAccounts[kind]?.removeIf { it.get("id").asString == c.params.getValue("accountId") } != true) {
                throw ApiError(404, "ACCOUNT_NOT_FOUND", "Account not found")
            }
            ok(null)
        },
    )

    private fun cardToken(w: Wallet, id: String): JsonObject =
        w.cardTokens.firstOrNull { it.get("id").asString == id } ?: throw ApiError(404, "CARD_NOT_FOUND", "Card not found")

    /** Keeps the card of a card payment (SENDER: the one paid with, RECIPIENT: the one paid to), the wallet owner's, as a saved card, once per number and owner; not without the owner's name. */
    fun keepCard(w: Wallet, pan: String, owner: String) {
        val holder = WalletRoutes.ownerName(w) ?: return
        if (w.cardTokens.any { it.get("pan").asString == Ledger.mask(pan) && it.get("owner").asString == owner }) return
        w.cardTokens.add(JsonObject().apply {
            addProperty("id", Ledger.id()); addProperty("pan", Ledger.mask(pan)); addProperty("cardholder", holder)
            add("firstName", null); add("lastName", null); add("middleName", null); add("expirationDate", null); add("country", null)
            addProperty("paymentSystem", when (pan.firstOrNull()) { '4' -> "visa"; '5' -> "mastercard"; else -> "unknown" })
            addProperty("status", "ACTIVE"); addProperty("owner", owner)
        })
    }

    private fun removeCardToken(w: Wallet, id: String) {
        w.cardTokens.remove(cardToken(w, id))
        if (w.referrerCardId == id) w.referrerCardId = null
    }

    /** An IBAN (spaces dropped, upper case) of a served country with its length, whose check digits hold (ISO 13616: mod 97 is 1); else a 400. */
    fun checkIban(raw: String): String {
        val iban = raw.filter { !it.isWhitespace() }.uppercase()
        val lengths = mapOf("DE" to 22, "FR" to 27, "IT" to 27, "ES" to 24, "GB" to 22)
        if (!iban.matches(Regex("[A-Z]{2}[0-9]{2}[A-Z0-9]+")) || lengths[iban.take(2)] != iban.length) {
            throw ApiError(400, "INVALID_ACCOUNT_NUMBER", "The IBAN is not valid")
        }
        val digits = (iban.drop(4) + iban.take(4)).map { if (it.isDigit()) it.toString() else (it - 'A' + 10).toString() }.joinToString("")
        if (java.math.BigInteger(digits).mod(java.math.BigInteger.valueOf(97)).toInt() != 1) throw ApiError(400, "INVALID_ACCOUNT_NUMBER", "The IBAN's check digits are wrong")
        return iban
    }

    val routes = KINDS.flatMap { savedRoutes(it) } + listOf(
        // PaymentsApi.validateBankAccount: the IBAN of a side (FROM, TO) checked
        Route("POST", TERMINAL_V2, "wallets/{walletId}/bank-accounts/validation") { c ->
            c.ownWallet("walletId"); checkIban(c.str(c.json(), "number") ?: ""); ok(null)
        },
        // FinanceApi.getAccounts: the saved cards and accounts by side (TransferAccountsDto; a card as CardAccountDto)
        Route("GET", MOBILE_BACKEND, "v1/accounts") { c ->
            val w = c.sessionWallet()
            fun cards(owner: String) = JsonArray().apply {
                w.cardTokens.filter { it.get("owner").asString == owner }.forEach { add(it.deepCopy().apply { add("cardHolder", get("cardholder")) }) }
            }
            fun saved(kind: String, owner: String? = null) = JsonArray().apply {
                w.savedAccounts[kind].orEmpty().filter { owner == null || it.get("owner")?.asString == owner }.forEach { add(it) }
            }
            ok(JsonObject().apply {
                add("senderAccounts", JsonObject().apply { add("cards", cards("SENDER")); add("sepa", saved("bank", "SENDER")) })
                add("recipientAccounts", JsonObject().apply {
                    add("cards", cards("RECIPIENT")); add("sepa", saved("bank", "RECIPIENT"))
                    listOf("wbanks" to "wbank", "pix" to "pix", "gcash" to "gcash", "mobile" to "mobile", "maya" to "paymaya").forEach { (k, kind) -> add(k, saved(kind)) }
                })
            })
        },
        // PaymentsApi.getWbankRoutingTypes, getWbankBanks, getWbankBranches, getMobileServiceProviders, getSepaBanks
        Route("GET", TERMINAL_V2, "dictionaries/wbank/routing-types") { c -> ok(JsonArray().apply { ROUTING_TYPES[country(c)].orEmpty().forEach { add(it) } }) },
        // the banks (WbankBankDto: value, label, ifsc) to choose from for a routing type of the country; none for one whose number names the bank
        Route("GET", TERMINAL_V2, "dictionaries/wbank/banks") { c ->
            val country = country(c); val type = c.query("routingType")?.uppercase()
            val listed = type in ROUTING_TYPES[country].orEmpty() && type !in BANK_NAMING_ROUTINGS
            list(if (!listed) emptyList() else WBANKS[country].orEmpty().map { JsonObject().apply { addProperty("value", it.code); addProperty("label", it.name); add("ifsc", null) } })
        },
        // a bank's branches (WbankBranchDto: branch, its routing number; city, label, postalCode)
        Route("GET", TERMINAL_V2, "dictionaries/wbank/banks/{bankId}/branches") { c ->
            val (country, bank) = WBANKS.flatMap { (k, banks) -> banks.map { k to it } }.firstOrNull { it.second.code == c.params.getValue("bankId") } ?: throw ApiError(404, "BANK_NOT_FOUND", "Bank not found")
            if (c.query("routingType")?.uppercase() !in ROUTING_TYPES[country].orEmpty()) throw ApiError(400, "ROUTING_TYPE_NOT_AVAILABLE", "The bank's branches are reached by ${ROUTING_TYPES[country]}")
            list(bank.branches.map { JsonObject().apply { addProperty("branch", it.ifsc); addProperty("city", it.city); addProperty("label", it.label); addProperty("postalCode", it.postalCode) } })
        },
        // PaymentsApi.validateIfsc: the bank of a known branch's IFSC (IfscValidationResponseDto: bank's ifsc and the account types it opens)
        Route("POST", TERMINAL_V2, "ifsc/validation") { c ->
            val (bank, branch) = ifscBank(c.str(c.json(), "ifsc"))
            ok(JsonObject().apply { add("bank", JsonObject().apply {
                addProperty("ifsc", branch.ifsc); add("accountTypes", JsonArray().apply { bank.accountTypes.forEach { add(it) } })
            }) })
        },
        Route("GET", TERMINAL_V2, "dictionaries/mobile/service-providers") { c ->
            list(MOBILE_PROVIDERS[country(c)].orEmpty().map { (code, name) -> JsonObject().apply { addProperty("code", code); addProperty("name", name); add("squareLogo", null) } })
        },
        Route("GET", TERMINAL_V2, "transfer/sepa/banks") { c ->
            val country = country(c)
            list(if (c.query("currency")?.uppercase() != "EUR") emptyList() else SEPA_BANKS[country].orEmpty().map { (code, name) -> JsonObject().apply { addProperty("code", code); addProperty("name", name) } })
        },
        // PaymentsApi.getCardTokens: the saved cards, by owner and by the country they may be used for
        Route("GET", TERMINAL_V2, "wallets/{walletId}/card-tokens") { c ->
            val w = c.ownWallet("walletId")
            val owner = c.query("owner"); val country = country(c, "availableForCountry")
            list(w.cardTokens.filter {
                (owner == null || it.get("owner").asString == owner) && (country == null || it.get("country")?.takeIf { v -> !v.isJsonNull }?.asString.let { v -> v == null || v == country })
            })
        },
        // PaymentsApi.deleteCardToken
        Route("DELETE", TERMINAL_V2, "wallets/{walletId}/card-tokens/{token}") { c ->
            removeCardToken(c.ownWallet("walletId"), c.params.getValue("token"))
            ok(null)
        },
        // PaymentsApi.getReferrerCard, setReferrerCard: the saved card that referral rewards are paid to
        Route("GET", TERMINAL_V2, "wallets/{walletId}/referrer-card") { c ->
            val w = c.ownWallet("walletId")
            ok(cardToken(w, w.referrerCardId ?: throw ApiError(404, "CARD_NOT_FOUND", "No referrer card")))
        },
        Route("POST", TERMINAL_V2, "wallets/{walletId}/referrer-card") { c ->
            val w = c.ownWallet("walletId")
            w.referrerCardId = cardToken(w, c.str(c.json(), "accountId") ?: "").get("id").asString
            ok(null)
        },
        // PaymentsApi.createInvite: the wallet of a phone, or the hash kept for the phone until it signs up
        Route("POST", TERMINAL_V2, "invites") { c ->
            c.sessionWallet()
            val phone = c.state.normalizePhone(c.str(c.json(), "phone") ?: "")
            if (phone.length < 7) throw ApiError(400, "WRONG_PHONE", "Phone is not valid")
            val hash = c.state.walletByPhone(phone)?.idHash ?: c.state.invites.getOrPut(phone) { Ledger.id() }
            ok(JsonObject().apply { addProperty("walletIdHash", hash) })
        },
        // PaymentsApi.getPaymentLink: a wallet's payment link is named by its id hash, the last part of the link's path
        Route("GET", TERMINAL_V2, "payment-links/{linkId}") { c ->
            val w = c.state.wallets.values.firstOrNull { it.idHash == c.params.getValue("linkId").substringAfterLast('/') } ?: throw ApiError(404, "LINK_NOT_FOUND", "Payment link not found")
            ok(JsonObject().apply {
                addProperty("linkId", w.idHash); addProperty("walletId", w.id); addProperty("walletIdHash", w.idHash)
                addProperty("name", WalletRoutes.ownerName(w) ?: ""); addProperty("phone", w.phone)
            })
        },
        // LinkShortenerApi.shortLink, the link-shortening service's replacement: one short code per original link
        Route("GET", BackendServer.SHORTENER, "links/tweetbot") { c ->
            val original = c.query("originalURL") ?: throw ApiError(400, "BAD_REQUEST", "originalURL is required")
            val code = c.state.shortLinks.getOrPut(original) { (c.state.shortLinks.size + 1).toString(36) }
            Reply(JsonObject().apply { addProperty("secureShortURL", "https://${c.query("domain")}/$code") })
        },
    )
}
