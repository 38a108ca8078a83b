// Stand-in replacement of the app's backend: the payment providers of a category (PaymentsApi.getPaymentMethods,
// getProviders), the ways money enters or leaves the wallet that the transfers and top-up screens list.
package backend

import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object ProviderRoutes {
    /** Providers (PaymentProviderType ids): name, the provider type of each side, and the categories (TransactionCategory ids) listing them. */
    private class Provider(val id: String, val name: String, val from: String, val to: String, val categories: Set<String>)
    private val PROVIDERS = listOf(
        Provider("E7923EC96494A2FA05B55A84AAC616832DF18A40", "Bank card", "CARD", "WALLET", setOf("-54")),
        Provider("82DE17938D02D16976324741FA19D314A5F0099F", "To a bank card", "WALLET", "CARD", setOf("-52")),
        Provider("DC51D2E3B4A3ECE1D1ECDB48AA4EDC0641A9A245", "To a wallet", "WALLET", "WALLET", setOf("-52", "-53")),
        Provider("220E0E5CF82EF413A33052911214E00A3F898B00", "Mobile wallet", "MOBILE", "WALLET", setOf("-54")),
        Provider("26238E8FC10CAF0FCCA5DEF897ED09EC446AD787", "To a mobile wallet", "WALLET", "MOBILE", setOf("-52")),
    )
    /** The fixed fee of a top-up from a mobile wallet (by the payer's phone) or of a payout to one (by its phone), in the account's currency. */
    val MOBILE_FEE = java.math.BigDecimal("0.50")
    /** The fee of a top-up (the XML API's amount_precalc and payment) from provider [id], or null if it tops up no wallet that way. */
    fun topUpFee(id: String?): java.math.BigDecimal? = PROVIDERS.firstOrNull { it.id == id && it.from == "MOBILE" }?.let { MOBILE_FEE }
    /** The fee of a payout (the XML API's amount_precalc) to provider [id], or null if it pays out to no mobile wallet. */
    fun payoutFee(id: String?): java.math.BigDecimal? = PROVIDERS.firstOrNull { it.id == id && it.to == "MOBILE" }?.let { MOBILE_FEE }

    val routes = listOf(
        // PaymentsApi.getPaymentMethods: a category's providers, in each served currency between the least payment and an unidentified wallet's limit
        Route("GET", TERMINAL_V2, "android/payment-methods") { c ->
            val category = c.query("categoryId")
            ok(JsonArray().apply {
                PROVIDERS.filter { category == null || category in it.categories }.forEach { p ->
                    add(JsonObject().apply {
                        addProperty("id", "${p.from}_${p.to}"); addProperty("uiProviderId", p.id)
                        add("restrictions", JsonObject().apply {
                            addProperty("paymentMethodId", "${p.from}_${p.to}"); addProperty("leg", "FROM")
                            add("currencyPairs", JsonObject().apply {
                                ExchangeRoutes.MID_RATES.keys.forEach { cur ->
                                    val leg = JsonObject().apply { addProperty("currency", cur); addProperty("min", "1.00"); addProperty("max", Ledger.maxPayment(cur).toPlainString()) }
                                    add("$cur-$cur", JsonObject().apply { add("from", leg); add("to", leg) })
                                }
                            })
                        })
                    })
                }
            })
        },
        // PaymentsApi.getProviders: the named providers' texts; a card's fee is PaymentRoutes.CARD_FEE_PERCENT
        Route("GET", TERMINAL_V2, "android/providers") { c ->
            val ids = c.queries("ids").flatMap { it.split(',') }
            ok(JsonArray().apply {
                PROVIDERS.filter { it.id in ids }.forEach { p ->
                    add(JsonObject().apply {
                        addProperty("id", p.id); add("name", Ledger.text(p.name))
                        add("feeDescription", Ledger.text(if ("CARD" in listOf(p.from, p.to)) "Fee ${PaymentRoutes.CARD_FEE_PERCENT}%" else if ("MOBILE" in listOf(p.from, p.to)) "Fee $MOBILE_FEE" else "No fee"))
                        add("paymentNote", Ledger.text(if (p.to == "CARD") "Arrives within a few days" else "Arrives at once")); add("imageSources", null)
                    })
                }
            })
        },
    )
}
