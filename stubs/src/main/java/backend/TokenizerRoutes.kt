// Stand-in replacement of the app's backend (the real one can't be had): the card tokenizer
// (PaymentsApi tokenizer/key, bin/validation, pan/validation, tokenizer/tokens). The app encrypts a card
// number, or a card's details (EncodeCardDto: pan, cvv, expiry, as JSON), with the tokenizer's RSA
// public key (OAEP, SHA-256); the checks decrypt it with the private key kept here and check the number
// (Luhn). A token gives the precalc that it names its card: a withdrawal to any card by the precalc's
// id, a card-to-card side by "<precalcId>-TO" or "-FROM".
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

    /** CardVerificationResponseDto: a card whose number passes the check is accepted. */
    private val validation: (Call) -> Reply = { c ->
        val valid = CardRoutes.validNumber(decrypt(c.str(c.json(), "pan") ?: throw ApiError(400, "BAD_REQUEST", "pan is required")))
        ok(JsonObject().apply {
            add("result", JsonObject().apply { addProperty("success", valid); add("rejectReason", null) })
            add("status", JsonObject().apply { addProperty("code", if (valid) "OK" else "WRONG_PAN"); addProperty("message", if (valid) "OK" else "Wrong card number") })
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
    )
}
