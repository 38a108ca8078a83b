// Stand-in for the card acquirer's payment page (an outside service): a top-up from a card not saved
// yet waits for it (REDIRECT_REQUIRED, redirectData CARD_IN), and the app's web view posts to it. The
// page is a plain HTML form for the card; posting it pays the top-up from that card and sends the
// browser back to the app's callback URL (app.transfer.flow.UrlActionReducer: "transfer/callback").
// A wallet whose card top-ups JCC acquires (Wallet.acquirer) is sent to the same page, but its redirect (JCC_CARD_IN)
// names the page only encrypted to the RSA key that the app sends for it (POST transfers/{id}/state).
// A card payment's terminal (the wallet's own card topped up from a bank card) opens the same form by GET, with the URLs
// that the page returns to once the card is charged or not (redirect_success_url, redirect_fail_url).
package backend

import backend.BackendServer.PLAIN
import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.net.URLEncoder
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

    /** The card page of a card payment's terminal (CardPaymentDto.terminal): the payment, and where the page returns once it is paid or not. */
    fun terminal(opId: String) = BackendServer.baseUrl(PLAIN) + "card-page?payment=$opId" +
        listOf("redirect_success_url" to "card-page/paid", "redirect_fail_url" to "card-page/failed").joinToString("") { (k, v) -> "&$k=" + URLEncoder.encode(BackendServer.baseUrl(PLAIN) + v, "UTF-8") }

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

    /** Where a terminal's page returns: once paid, once not. */
    private val RETURNS = listOf("redirect_success_url", "redirect_fail_url")

    private fun form(c: Call) = c.body.split("&").filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

    private fun html(body: String, http: Int = 200) =
        Reply(null, http, "<!DOCTYPE html><html><body>$body</body></html>".toByteArray(), "text/html; charset=utf-8")

    /** The payment waiting for the card page, its precalc and its wallet. */
    private fun waiting(c: Call, id: String?): Triple<JsonObject, Precalc, Wallet> {
        val p = c.state.pending[id]?.precalc?.takeIf { (it.type == "PAY_IN" || it.type == "C2C_IN") && it.account.isEmpty() }
            ?: throw ApiError(404, "PAYMENT_NOT_FOUND", "No payment waits for a card")
        val w = c.state.wallets.getValue(p.walletId)
        return Triple(Ledger.find(w, id!!), p, w)
    }

    private fun cardForm(id: String, p: Precalc, error: String?, back: Map<String, String?> = emptyMap()) = html(
        "<h1>Pay ${p.amount.add(p.fee).toPlainString()} ${p.currency}</h1>" + (error?.let { "<p class=\"error\">$it</p>" } ?: "") +
            "<form method=\"post\" action=\"card-page/pay\"><input type=\"hidden\" name=\"payment\" value=\"$id\">" +
            back.filterValues { it != null }.entries.joinToString("") { (k, v) -> "<input type=\"hidden\" name=\"$k\" value=\"$v\">" } +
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
        // A card payment's terminal: the same form, which returns to the page the terminal names once paid or not.
        Route("GET", PLAIN, "card-page") { c ->
            val id = c.query("payment"); val (_, p) = waiting(c, id)
            cardForm(id!!, p, null, RETURNS.associateWith { c.query(it) })
        },
        // The form sent: a card number that fails its check digit shows the form again; else the top-up
        // is paid from the card, which is kept with the wallet's cards, and the page returns to the app.
        Route("POST", PLAIN, "card-page/pay") { c ->
            val fields = form(c); val id = fields["payment"]
            val (op, p, w) = waiting(c, id)
            val pan = fields["pan"].orEmpty().filter { it.isDigit() }
            if (!CardRoutes.validNumber(pan) || fields["expiry"].isNullOrBlank() || fields["cvv"]?.length != 3) return@Route cardForm(id!!, p, "Check the card's number, expiry and CVV", RETURNS.associateWith { fields[it] })
            p.account = pan; op.add("from", Ledger.cardSide(pan))
            PaymentRoutes.execute(c, w, op, p)
            val back = fields[RETURNS[if (Ledger.stateCode(op) == "PAID") 0 else 1]] ?: (BackendServer.baseUrl(PLAIN) + "transfer/callback?payment=$id")
            html("<meta http-equiv=\"refresh\" content=\"0;url=$back\"><a href=\"$back\">Back to the app</a>")
        },
        // The app's callback page, where the browser lands after the payment.
        Route("GET", PLAIN, "transfer/callback") { c ->
            val (op, _) = c.state.wallets.values.firstNotNullOf { w -> w.operations.firstOrNull { it.get("id").asString == c.query("payment") }?.let { it to w } }
            html("<p>${Ledger.stateCode(op)}</p>")
        },
    )
}
