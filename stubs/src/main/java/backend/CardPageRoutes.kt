// Stand-in for the card acquirer's payment page (an outside service): a top-up from a card not saved
// yet waits for it (REDIRECT_REQUIRED, redirectData CARD_IN), and the app's web view posts to it. The
// page is a plain HTML form for the card; posting it pays the top-up from that card and sends the
// browser back to the app's callback URL (app.transfer.flow.UrlActionReducer: "transfer/callback").
// A wallet whose card top-ups JCC acquires (Wallet.acquirer) is sent to the same page, but its redirect (JCC_CARD_IN)
// names the page only encrypted to the RSA key that the app sends for it (POST transfers/{id}/state).
package backend

import backend.BackendServer.PLAIN
import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

object CardPageRoutes {
    /** The state of a payment waiting for its card page, which the app's web view posts [payment] to; JCC's names no page. */
    fun redirect(opId: String, acquirer: String) = Ledger.state("REDIRECT_REQUIRED").apply {
        getAsJsonObject("stateExtras").add("redirectData", JsonObject().apply {
            addProperty("type", acquirer)
            if (acquirer == "CARD_IN") add("payload", page(opId))
        })
    }

    private fun page(opId: String) = JsonObject().apply {
        addProperty("url", BackendServer.baseUrl(PLAIN) + "card-page"); addProperty("method", "POST")
        add("body", JsonObject().apply { addProperty("payment", opId) })
    }

    /** JCC's redirect with its page (url, method, body) encrypted by a new AES key (ECB, PKCS#7 padding), and that key (its Base64) by the
     *  app's RSA public key (X.509, Base64; OAEP with SHA-256): what PaymentStatusEffects decrypts. */
    private fun jcc(state: JsonObject, opId: String, publicKey: String?): JsonObject {
        val rsa = runCatching { KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))) }
            .getOrElse { throw ApiError(400, "WRONG_PUBLIC_KEY", "The public key can't be read") }
        val aes = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val data = Cipher.getInstance("AES/ECB/PKCS5Padding").run { init(Cipher.ENCRYPT_MODE, aes); doFinal(page(opId).toString().toByteArray()) }
        val key = Cipher.getInstance("RSA/ECB/OAEPPadding").run {
            init(Cipher.ENCRYPT_MODE, rsa, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
            doFinal(Base64.getEncoder().encodeToString(aes.encoded).toByteArray())
        }
        return state.deepCopy().apply { getAsJsonObject("stateExtras").getAsJsonObject("redirectData").run {
            addProperty("aesKey", Base64.getEncoder().encodeToString(key)); addProperty("payload", Base64.getEncoder().encodeToString(data))
        } }
    }

    private fun form(c: Call) = c.body.split("&").filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

    private fun html(body: String, http: Int = 200) =
        Reply(null, http, "<!DOCTYPE html><html><body>$body</body></html>".toByteArray(), "text/html; charset=utf-8")

    /** The payment waiting for the card page, its precalc and its wallet. */
    private fun waiting(c: Call, id: String?): Triple<JsonObject, Precalc, Wallet> {
        val p = c.state.pending[id]?.precalc?.takeIf { it.type == "PAY_IN" && it.account.isEmpty() }
            ?: throw ApiError(404, "PAYMENT_NOT_FOUND", "No payment waits for a card")
        val w = c.state.wallets.getValue(p.walletId)
        return Triple(Ledger.find(w, id!!), p, w)
    }

    private fun cardForm(id: String, p: Precalc, error: String?) = html(
        "<h1>Pay ${p.amount.add(p.fee).toPlainString()} ${p.currency}</h1>" + (error?.let { "<p class=\"error\">$it</p>" } ?: "") +
            "<form method=\"post\" action=\"card-page/pay\"><input type=\"hidden\" name=\"payment\" value=\"$id\">" +
            "<input name=\"pan\"><input name=\"expiry\" placeholder=\"MM/YY\"><input name=\"cvv\"><button type=\"submit\">Pay</button></form>",
        if (error == null) 200 else 400)

    val routes = listOf(
        // PaymentsApi.getEncryptedTransactionState: the state of a payment, JCC's redirect with its page encrypted to the key sent
        Route("POST", TERMINAL_V2, "android/transfers/{id}/state") { c ->
            val op = Ledger.find(c.sessionWallet(), c.params.getValue("id")); val state = op.getAsJsonObject("state")
            val byJcc = state.getAsJsonObject("stateExtras").getAsJsonObject("redirectData")?.get("type")?.asString == "JCC_CARD_IN"
            ok(if (byJcc) jcc(state, op.get("id").asString, c.str(c.json(), "publicKey")) else state)
        },
        // The page the web view posts the payment to: the total and the card form.
        Route("POST", PLAIN, "card-page") { c -> val id = form(c)["payment"]; val (_, p) = waiting(c, id); cardForm(id!!, p, null) },
        // The form sent: a card number that fails its check digit shows the form again; else the top-up
        // is paid from the card, which is kept with the wallet's cards, and the page returns to the app.
        Route("POST", PLAIN, "card-page/pay") { c ->
            val f = form(c); val id = f["payment"]
            val (op, p, w) = waiting(c, id)
            val pan = f["pan"].orEmpty().filter { it.isDigit() }
            if (!CardRoutes.validNumber(pan) || f["expiry"].isNullOrBlank() || f["cvv"]?.length != 3) return@Route cardForm(id!!, p, "Check the card's number, expiry and CVV")
            p.account = pan; op.add("from", Ledger.cardSide(pan))
            PaymentRoutes.execute(c, w, op, p)
            val back = BackendServer.baseUrl(PLAIN) + "transfer/callback?payment=$id"
            html("<meta http-equiv=\"refresh\" content=\"0;url=$back\"><a href=\"$back\">Back to the app</a>")
        },
        // The app's callback page, where the browser lands after the payment.
        Route("GET", PLAIN, "transfer/callback") { c ->
            val (op, _) = c.state.wallets.values.firstNotNullOf { w -> w.operations.firstOrNull { it.get("id").asString == c.query("payment") }?.let { it to w } }
            html("<p>${Ledger.stateCode(op)}</p>")
        },
    )
}
