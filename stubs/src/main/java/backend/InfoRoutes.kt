// Stand-in replacement of the app's backend (the real one can't be had): the dictionaries and
// listings that the payment screens read: card products (with their conditions checked against the
// wallet), currencies, transfer countries and their limits, the in-app messages, and the documents
// the identity check still needs.
package backend

import backend.BackendServer.PLAIN
import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object InfoRoutes {
    class Product(val hashId: String, val type: String, val name: String, val currency: String, val conditions: List<String>)

    /** The card products; each condition must be passed before a card of it is issued. */
    private val PRODUCTS = listOf(
        Product("virtual-eur", "VIRTUAL_CARD", "Virtual card", "EUR", listOf("email_verification")),
        Product("plastic-eur", "PLASTIC_CARD", "Plastic card", "EUR", listOf("email_verification", "ident_simple_ident")),
    )

    /** Currency code, ISO numeric code, name. */
    private val CURRENCIES = listOf(
        Triple("EUR", "978", "Euro"), Triple("USD", "840", "US Dollar"), Triple("GBP", "826", "Pound Sterling"),
        Triple("PLN", "985", "Zloty"), Triple("CHF", "756", "Swiss Franc"), Triple("CZK", "203", "Czech Koruna"),
        Triple("KES", "404", "Kenyan Shilling"), Triple("PHP", "608", "Philippine Peso"), Triple("BRL", "986", "Brazilian Real"), Triple("INR", "356", "Indian Rupee"), Triple("NGN", "566", "Naira"), // paid out only, not exchanged
    )

    /** The currency paid out in each country of WalletRoutes.COUNTRIES. */
    private val COUNTRY_CURRENCY = mapOf("DE" to "EUR", "FR" to "EUR", "IT" to "EUR", "ES" to "EUR", "GB" to "GBP", "US" to "USD", "KE" to "KES", "PH" to "PHP", "BR" to "BRL", "IN" to "INR", "RU" to "USD", "NG" to "NGN")

    fun countryCurrency(isoA2: String): String? = COUNTRY_CURRENCY[isoA2]

    fun product(hashId: String?): Product = PRODUCTS.firstOrNull { it.hashId == hashId } ?: throw ApiError(404, "PRODUCT_NOT_FOUND", "Product not found")

    private fun passed(w: Wallet, condition: String) = when (condition) {
        "email_verification" -> w.emailValidated
        else -> w.identificationStatus != "NO_IDENT"
    }

    fun available(w: Wallet, p: Product) = p.conditions.all { passed(w, it) }

    private fun messages(c: Call, vararg fields: String) = ok(JsonArray().apply {
        c.state.messages.filter { m -> fields.all { f -> c.query(f) == null || m.get(f)?.asString == c.query(f) } }.forEach { add(it) }
    })

    /** CurrencyDto of a currency code (one of CURRENCIES). */
    fun currencyJson(code: String) = CURRENCIES.first { it.first == code }.let { (code, numeric, name) ->
        JsonObject().apply {
            addProperty("code", code); addProperty("numericCode", numeric); addProperty("name", name)
            addProperty("isAvailableForBalance", code in ExchangeRoutes.MID_RATES); addProperty("fractionDigits", 2)
        }
    }

    /** TransferCountryDto of each served country. */
    fun countriesJson() = JsonArray().apply {
        WalletRoutes.COUNTRIES.forEach { (code, name, a2, a3, lang) ->
            val currency = COUNTRY_CURRENCY.getValue(a2)
            add(JsonObject().apply {
                addProperty("code", code.toInt()); addProperty("name", name); addProperty("isoA2", a2); addProperty("isoA3", a3)
                addProperty("languageId", lang); addProperty("isAvailableForSender", true); addProperty("isAvailableForRecipient", true)
                addProperty("slug", name.lowercase().replace(' ', '-'))
                add("currenciesOct", JsonArray().apply { add(currency) }); add("currenciesAft", JsonArray().apply { add(currency) })
                add("paymentSystems", JsonArray().apply { add("VISA"); add("MASTERCARD") })
                addProperty("isEea", a2 !in WalletRoutes.OUTSIDE_EEA); addProperty("isEu", a2 !in WalletRoutes.OUTSIDE_EEA && a2 != "GB")
            })
        }
    }

    val routes = listOf(
        // PaymentsApi.getProducts: each product with its conditions checked against the wallet.
        Route("GET", TERMINAL_V2, "android/wallets/{walletId}/products") { c ->
            val w = c.ownWallet("walletId")
            ok(JsonArray().apply {
                PRODUCTS.forEach { p ->
                    add(JsonObject().apply {
                        addProperty("hashId", p.hashId); addProperty("type", p.type)
                        add("name", Ledger.text(p.name)); add("description", Ledger.text("${p.name} in ${p.currency}"))
                        add("conditions", JsonObject().apply {
                            p.conditions.forEach { code -> add(code, JsonObject().apply { addProperty("code", code); addProperty("passed", passed(w, code)) }) }
                        })
                        add("details", JsonObject().apply { addProperty("issuer", "HOST"); addProperty("currency", p.currency); add("advantages", JsonArray()) })
                        addProperty("available", available(w, p))
                    })
                }
            })
        },
        // PaymentsApi.getCurrencies: those an account can be held in are the exchanged ones.
        Route("GET", TERMINAL_V2, "dictionaries/currencies") { _ -> ok(JsonArray().apply { CURRENCIES.forEach { add(currencyJson(it.first)) } }) },
        // PaymentsApi.getTransferCountries: the countries money can be sent from and to, with their currencies.
        Route("GET", TERMINAL_V2, "transfer/countries") { _ -> ok(countriesJson()) },
        // PaymentsApi.getRequiredDocuments: an identity document (POI, as the app reads the proof) and a selfie until the wallet is fully identified (FULL_IDENT, the app's PLUS).
        Route("GET", TERMINAL_V2, "wallets/{walletId}/verification/required-documents") { c ->
            val w = c.ownWallet("walletId")
            ok(JsonObject().apply {
                add("requiredIdDocs", JsonObject().apply {
                    add("docSets", JsonArray().apply {
                        if (w.identificationStatus in listOf("NO_IDENT", "PAYMENT_ACCOUNT", "SIMPLE_IDENT")) {
                            add(JsonObject().apply { addProperty("proofSubject", "POI"); add("documentType", JsonArray().apply { add("PASSPORT"); add("ID_CARD") }) })
                            add(JsonObject().apply { addProperty("proofSubject", "SELFIE"); add("documentType", JsonArray().apply { add("SELFIE") }) })
                        }
                    })
                })
            })
        },
        // PaymentsApi.getVerificationStatus: not started until the wallet is identified, then completed and accepted.
        // A resident of a country not his citizenship's (the profile's address country) must show his residence
        // permit: the refresh is REQUIRED within 30 days of the sign-up, EXPIRED after.
        Route("GET", TERMINAL_V2, "wallets/{walletId}/verification/status") { c ->
            val w = c.ownWallet("walletId")
            val identified = w.identificationStatus != "NO_IDENT"
            val foreign = w.profile?.let { p -> p.getAsJsonObject("address")?.get("country")?.asInt?.let { it != p.get("citizenship")?.asInt } } == true
            val due = w.createdOn.plusDays(30)
            ok(JsonObject().apply {
                add("reviewResult", if (identified) JsonObject().apply { addProperty("reviewAnswer", "GREEN") } else null)
                addProperty("reviewStatus", if (identified) "completed" else "init")
                addProperty("applicantLevel", if (identified) "BASIC" else null)
                add("verificationRefresh", JsonObject().apply {
                    addProperty("status", if (!foreign) "NOT_REQUIRED" else if (java.time.LocalDate.now().isAfter(due)) "EXPIRED" else "REQUIRED")
                    addProperty("dueDate", if (foreign) due.toString() else null)
                })
            })
        },
        // NotificationsApi.getNotifications, getTransferNotifications: the kept messages that match the query.
        Route("GET", PLAIN, "api/mobile-notifications") { c -> messages(c, "displayGroup", "locale") },
        Route("GET", PLAIN, "api/mobile-transfer-notifications") { c -> messages(c, "locale", "fromCountry", "toCountry") },
    )
}
