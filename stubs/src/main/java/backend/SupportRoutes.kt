// Stand-in replacement of the app's backend (the real one can't be had): the support chat's token
// (PaymentsApi zendesk/token), a JWT that signs the wallet in to the chat SDK under its external id.
package backend

import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonObject
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object SupportRoutes {
    /** The key the chat's tokens are signed with (shared with the chat service in the real backend). */
    private val secret = UUID.randomUUID().toString().toByteArray()

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /** A JWT (HS256) whose payload names the wallet: external_id (its id hash), e-mail and phone. */
    fun token(w: Wallet): String {
        val payload = JsonObject().apply { addProperty("external_id", w.idHash); addProperty("email", w.email); addProperty("phone", w.phone); addProperty("scope", "user") }
        val unsigned = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64(payload.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return unsigned + "." + b64(mac.doFinal(unsigned.toByteArray()))
    }

    val routes = listOf(
        Route("POST", TERMINAL_V2, "zendesk/token") { c -> ok(JsonObject().apply { addProperty("token", token(c.sessionWallet())) }) },
    )
}
