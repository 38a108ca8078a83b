// Stand-in replacement of the app's backend (the real one can't be had): the session's contact
// settings of PaymentsApi: e-mail change and validation (the code the real backend mails is kept in
// BackendState.emailConfirmations) and the push (FCM) tokens of a wallet.
package backend

import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonObject
import java.util.UUID

object ContactRoutes {
    private fun confirmation(c: Call, wallet: Wallet, email: String): Reply {
        val code = String.format("%05d", (0..99999).random()) // five digits, as the app's code squares
        val conf = EmailConfirmation(UUID.randomUUID().toString().replace("-", ""), wallet.id, email, code)
        c.state.emailConfirmations[conf.idHash] = conf
        return ok(JsonObject().apply { addProperty("confirmationIdHash", conf.idHash) })
    }

    val routes = listOf(
        // PaymentsApi.updateWalletEmail: the new address takes effect once its code is confirmed.
        Route("PUT", TERMINAL_V2, "wallets/{id}/email") { c ->
            val wallet = c.ownWallet()
            val email = c.str(c.json(), "email") ?: ""
            if (!email.contains("@")) throw ApiError(400, "WRONG_EMAIL", "Email is not valid")
            if (c.state.wallets.values.any { it !== wallet && it.email.equals(email, ignoreCase = true) }) throw ApiError(400, "EMAIL_ALREADY_EXISTS", "Email already exists") // another wallet's address, as the sign-up refuses it
            confirmation(c, wallet, email)
        },
        // PaymentsApi.createEmailConfirmation: a new code for the address still to be validated.
        Route("POST", TERMINAL_V2, "wallets/{id}/email/confirmations") { c ->
            val wallet = c.ownWallet()
            val open = c.state.emailConfirmations.values.lastOrNull { it.walletId == wallet.id && !it.used }
            if (open == null && wallet.emailValidated) throw ApiError(400, "EMAIL_ALREADY_CONFIRMED", "Email is already confirmed")
            open?.used = true
            confirmation(c, wallet, open?.email ?: wallet.email)
        },
        // PaymentsApi.confirmEmail
        Route("PUT", TERMINAL_V2, "email/confirmations/{idHash}") { c ->
            val conf = c.state.emailConfirmations[c.params.getValue("idHash")]?.takeIf { !it.used }
                ?: throw ApiError(404, "NOT_FOUND", "Confirmation not found")
            if (c.str(c.json(), "confirmationCode") != conf.code) throw ApiError(400, "WRONG_CONFIRMATION_CODE", "Wrong confirmation code")
            conf.used = true
            c.state.wallets.getValue(conf.walletId).apply { email = conf.email; emailValidated = true }
            ok(null)
        },
        // PaymentsApi.registerFcmToken
        Route("POST", TERMINAL_V2, "wallets/{walletId}/fcm-token") { c ->
            val wallet = c.ownWallet("walletId")
            val token = c.str(c.json(), "token")?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "BAD_REQUEST", "token is required")
            wallet.fcmTokens.add(token)
            ok(JsonObject().apply { addProperty("token", token) })
        },
        // PaymentsApi.deleteFcmToken
        Route("DELETE", TERMINAL_V2, "wallets/{walletId}/fcm-token/{token}") { c ->
            if (!c.ownWallet("walletId").fcmTokens.remove(c.params.getValue("token"))) throw ApiError(404, "NOT_FOUND", "Token not found")
            ok(null)
        },
    )
}
