// Stand-in replacement of the app's backend (the real one can't be had): the card tokenizer of PaymentsApi.
// The app encrypts a card number with the tokenizer's public key (RSA, OAEP with SHA-256); the card checks
// decrypt it with the private key kept here and check the number (Luhn).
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
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** The card number the app encrypted (CardService.encryptWithKey). */
    fun decrypt(encrypted: String): String = Cipher.getInstance("RSA/ECB/OAEPPadding").run {
        init(Cipher.DECRYPT_MODE, keys.private, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
        String(doFinal(Base64.getDecoder().decode(encrypted)))
    }

    fun luhn(pan: String) = pan.length in 12..19 && pan.all { it.isDigit() } &&
        pan.reversed().mapIndexed { i, ch -> (ch - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0

    /** CardVerificationResponseDto: a card whose number passes the check is accepted. */
    private val validation: (Call) -> Reply = { c ->
        val pan = decrypt(c.str(c.json(), "pan") ?: throw ApiError(400, "BAD_REQUEST", "pan is required"))
        val valid = luhn(pan)
        ok(JsonObject().apply {
            add("result", JsonObject().apply { addProperty("success", valid); add("rejectReason", null) })
            add("status", JsonObject().apply { addProperty("code", if (valid) "OK" else "WRONG_PAN"); addProperty("message", if (valid) "OK" else "Wrong card number") })
            add("binCountry", null)
        })
    }

    val routes = listOf(
        // PaymentsApi.getTokenizerKey: the public key, Base64 of its X.509 form
        Route("GET", TERMINAL_V2, "tokenizer/key") { _ ->
            ok(JsonObject().apply { addProperty("publicKey", Base64.getEncoder().encodeToString(keys.public.encoded)) })
        },
        // PaymentsApi.validateCard (a card for a precalc), panValidation (a card alone)
        Route("POST", TERMINAL_V2, "bin/validation", validation),
        Route("POST", TERMINAL_V2, "pan/validation", validation),
        // PaymentsApi.createCardToken: the card of a precalc's side ("<precalcId>-TO" or "-FROM"), its details encrypted
        Route("POST", TERMINAL_V2, "tokenizer/tokens") { c ->
            val o = c.json()
            val id = c.str(o, "id") ?: throw ApiError(400, "BAD_REQUEST", "id is required")
            val details = JsonParser.parseString(decrypt(c.str(o, "cardDetails") ?: throw ApiError(400, "BAD_REQUEST", "cardDetails is required"))).asJsonObject
            val pan = details.get("pan").asString.filter { it.isDigit() }
            if (!luhn(pan)) throw ApiError(400, "WRONG_PAN", "Wrong card number")
            val precalc = c.state.precalcs[id.substringBeforeLast('-')]?.takeIf { it.walletId == c.sessionWallet().id }
                ?: throw ApiError(404, "PRECALC_NOT_FOUND", "Precalc not found")
            if (id.endsWith("-TO") && precalc.to == "CARD" || id.endsWith("-FROM") && precalc.from == "CARD") precalc.account = pan
            ok(null)
        },
    )
}
