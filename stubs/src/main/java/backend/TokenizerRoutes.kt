// Stand-in replacement of the app's backend (the real one can't be had): the card tokenizer
// (PaymentsApi tokenizer/key, tokenizer/tokens). The app encrypts a card's details (EncodeCardDto:
// pan, cvv, expiry, as JSON) with the tokenizer's RSA public key (OAEP, SHA-256); a token names the
// precalc it is for by its id, and gives a withdrawal to any card (CARD_OUT_ANY_CARD) its card.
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

    /** The card details that the app encrypted with the public key. */
    private fun decrypt(data: String): JsonObject = runCatching {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        cipher.init(Cipher.DECRYPT_MODE, keys.private, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
        JsonParser.parseString(String(cipher.doFinal(Base64.getDecoder().decode(data)))).asJsonObject
    }.getOrElse { throw ApiError(400, "WRONG_CARD_DETAILS", "Card details can't be read") }

    val routes = listOf(
        // PaymentsApi.getTokenizerKey: KeyResponseDto, the public key as Base64 of its X.509 form
        Route("GET", TERMINAL_V2, "tokenizer/key") { _ ->
            ok(JsonObject().apply { addProperty("publicKey", Base64.getEncoder().encodeToString(keys.public.encoded)) })
        },
        // PaymentsApi.createCardToken (CreateCardTokenDto): the card of the wallet's withdrawal precalc named by id
        Route("POST", TERMINAL_V2, "tokenizer/tokens") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val p = c.state.precalcs[c.str(o, "id")]?.takeIf { it.walletId == w.id && !it.used && it.to == "CARD" }
                ?: throw ApiError(404, "PRECALC_NOT_FOUND", "Precalc not found or already used")
            val pan = c.str(decrypt(c.str(o, "cardDetails") ?: ""), "pan")?.filter { it.isDigit() } ?: ""
            if (!CardRoutes.validNumber(pan)) throw ApiError(400, "WRONG_CARD", "Card number is not valid")
            c.state.precalcs[p.id] = Precalc(p.id, p.walletId, p.type, p.from, p.to, pan, p.amount, p.fee, p.currency)
            ok(null)
        },
    )
}
