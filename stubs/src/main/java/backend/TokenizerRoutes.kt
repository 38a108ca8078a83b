// Stand-in replacement of the app's backend (the real one can't be had): the card tokenizer
// (PaymentsApi tokenizer/key, bin/validation, pan/validation, tokenizer/tokens). The app encrypts a card
// number, or a card's details (EncodeCardDto: pan, cvv, expiry, as JSON), with the tokenizer's RSA
// public key (OAEP, SHA-256); the checks decrypt it with the private key kept here and check the number
// (Luhn). A token gives the precalc that it names its card: a withdrawal to any card by the precalc's
// id, a card-to-card side by "<precalcId>-TO" or "-FROM"; a saved card is linked to such a side by its id (link-tokens). A card saved by its details (wallets/{id}/card-tokens, the
// referral rewards' card) is a token request, answered at once.
package backend

import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.KeyPairGenerator
import java.security.spec.MGF1ParameterSpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

object TokenizerRoutes {
    private val keys by lazy { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }

    /** What the app encrypted with the public key (CardService.encryptWithKey). */
    private fun decrypt(encrypted: String): String = runCatching {
        Cipher.getInstance("RSA/ECB/OAEPPadding").run {
            init(Cipher.DECRYPT_MODE, keys.private, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
            String(doFinal(Base64.getDecoder().decode(encrypted)))
        }
    }.getOrElse { throw ApiError(400, "WRONG_CARD_DETAILS", "Card details can't be read") }

    /** CardVerificationResponseDto: a card whose number passes the check is accepted, unless its bank is one refused (BackendState.forbiddenBins); a card of a payment system not served is refused (PAYMENT_SYSTEM_FORBIDDEN). */
    private val validation: (Call) -> Reply = { c ->
        val pan = decrypt(c.str(c.json(), "pan") ?: throw ApiError(400, "BAD_REQUEST", "pan is required")).filter { it.isDigit() }
        // Visa (4...) and Mastercard (5..., 2221-2720) only, the payment systems of InfoRoutes' countries
        if (CardRoutes.validNumber(pan) && pan[0] !in "45" && pan.take(4).toInt() !in 2221..2720) throw ApiError(400, "PAYMENT_SYSTEM_FORBIDDEN", "The card's payment system is not served")
        val forbidden = pan.take(6) in c.state.forbiddenBins
        val valid = CardRoutes.validNumber(pan) && !forbidden
        ok(JsonObject().apply {
            add("result", JsonObject().apply { addProperty("success", valid); addProperty("rejectReason", if (forbidden) "FORBIDDEN_BANK" else null) })
            add("status", JsonObject().apply { addProperty("code", if (valid) "OK" else if (forbidden) "FORBIDDEN_BANK" else "WRONG_PAN"); addProperty("message", if (valid) "OK" else if (forbidden) "The card's bank is not served" else "Wrong card number") })
            add("binCountry", null)
        })
    }

    val routes = listOf(
        // PaymentsApi.getTokenizerKey: KeyResponseDto, the public key as Base64 of its X.509 form
        Route("GET", TERMINAL_V2, "tokenizer/key") { _ ->
            ok(JsonObject().apply { addProperty("publicKey", Base64.getEncoder().encodeToString(keys.public.encoded)) })
        },
        // PaymentsApi.validateCard (a card for a precalc), panValidation (a card alone)
        Route("POST", TERMINAL_V2, "bin/validation", validation),
        Route("POST", TERMINAL_V2, "pan/validation", validation),
        // PaymentsApi.lightValidateCard: a card checked before a calculation for a country (its number, as above)
        Route("POST", TERMINAL_V2, "bin/validation-light", validation),
        // PaymentsApi.createCardToken (CreateCardTokenDto): the card of the precalc that id names
        Route("POST", TERMINAL_V2, "tokenizer/tokens") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val id = c.str(o, "id") ?: throw ApiError(400, "BAD_REQUEST", "id is required")
            val side = id.substringAfterLast('-', "").takeIf { it == "TO" || it == "FROM" }
            val p = c.state.precalcs[if (side == null) id else id.substringBeforeLast('-')]?.takeIf { it.walletId == w.id && !it.used }
                ?: throw ApiError(404, "PRECALC_NOT_FOUND", "Precalc not found or already used")
            val details = JsonParser.parseString(decrypt(c.str(o, "cardDetails") ?: throw ApiError(400, "BAD_REQUEST", "cardDetails is required"))).asJsonObject
            val pan = c.str(details, "pan")?.filter { it.isDigit() } ?: ""
            if (!CardRoutes.validNumber(pan)) throw ApiError(400, "WRONG_CARD", "Card number is not valid")
            if (side != "FROM" && p.to == "CARD" || side == "FROM" && p.from == "CARD") p.account = pan
            ok(null)
        },
        // PaymentsApi.linkCardToken (LinkCardTokenDto): a saved card of the wallet (token: its id) given to the side of the
        // card-to-card precalc that id names ("<precalcId>-TO" or "-FROM"); the sender's card with its CVV, encrypted as above.
        Route("POST", TERMINAL_V2, "tokenizer/link-tokens") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val id = c.str(o, "id") ?: throw ApiError(400, "BAD_REQUEST", "id is required")
            val side = id.substringAfterLast('-', "").takeIf { it == "TO" || it == "FROM" } ?: throw ApiError(400, "BAD_REQUEST", "id names no side")
            val p = c.state.precalcs[id.substringBeforeLast('-')]?.takeIf { it.walletId == w.id && !it.used }
                ?: throw ApiError(404, "PRECALC_NOT_FOUND", "Precalc not found or already used")
            val card = w.cardTokens.firstOrNull { it.get("id").asString == c.str(o, "token") && it.get("owner").asString == if (side == "FROM") "SENDER" else "RECIPIENT" }
                ?: throw ApiError(404, "CARD_NOT_FOUND", "Card not found")
            c.str(o, "cvv")?.let { e -> decrypt(e).let { d -> runCatching { c.str(JsonParser.parseString(d).asJsonObject, "cvv") }.getOrNull() ?: d } }
                ?.let { if (!it.matches(Regex("[0-9]{3,4}"))) throw ApiError(400, "WRONG_CVV", "The CVV is not valid") }
            if (side == "FROM" && p.from == "CARD" || side == "TO" && p.to == "CARD") p.account = card.get("id").asString
            ok(null)
        },
        // PaymentsApi.addCardToken (CreateReferralCardTokenDto): a card to be saved under the holder's name, its details
        // encrypted as above; the request is done at once: READY with the saved card's id, or FAILED for a wrong number.
        Route("POST", TERMINAL_V2, "wallets/{walletId}/card-tokens") { c ->
            val w = c.ownWallet("walletId")
            val o = c.json()
            val name = o.getAsJsonObject("fullName") ?: throw ApiError(400, "BAD_REQUEST", "fullName is required")
            val pan = c.str(JsonParser.parseString(decrypt(c.str(o, "cardDetails") ?: throw ApiError(400, "BAD_REQUEST", "cardDetails is required"))).asJsonObject, "pan")?.filter { it.isDigit() } ?: ""
            val owner = c.str(o, "owner") ?: "RECIPIENT"
            val card = if (!CardRoutes.validNumber(pan)) null else w.cardTokens.firstOrNull { it.get("pan").asString == Ledger.mask(pan) && it.get("owner").asString == owner }
                ?: JsonObject().apply {
                    addProperty("id", Ledger.id()); addProperty("pan", Ledger.mask(pan))
                    addProperty("cardholder", listOf("firstName", "lastName").mapNotNull { c.str(name, it) }.joinToString(" "))
                    listOf("firstName", "lastName", "middleName").forEach { add(it, name.get(it)) }; add("expirationDate", null); add("country", null)
                    addProperty("paymentSystem", when (pan.first()) { '4' -> "visa"; '5' -> "mastercard"; else -> "unknown" })
                    addProperty("status", "ACTIVE"); addProperty("owner", owner)
                }.also { w.cardTokens.add(it) }
            val request = JsonObject().apply { addProperty("id", Ledger.id()); addProperty("accountId", card?.get("id")?.asString); addProperty("accountState", if (card == null) "FAILED" else "READY") }
            c.state.cardTokenRequests[request.get("id").asString] = w.id to request
            ok(JsonObject().apply { addProperty("requestId", request.get("id").asString) })
        },
        // PaymentsApi.getCardTokenRequest: CardTokenRequestState (id, accountId, accountState) of the wallet's request
        Route("GET", TERMINAL_V2, "wallets/{walletId}/card-tokens/requests/{requestId}") { c ->
            val w = c.ownWallet("walletId")
            ok(c.state.cardTokenRequests[c.params.getValue("requestId")]?.takeIf { it.first == w.id }?.second ?: throw ApiError(404, "REQUEST_NOT_FOUND", "Card token request not found"))
        },
    )
}
