// Stand-in replacement of the app's backend (the real one can't be had): the password reset of
// PaymentsApi (password-reset-requests). The code goes to Wallet.pendingCode (the real backend sends it
// by SMS); the right code gives a reset token in the JWT_ACCESS_TOKEN cookie, which sets the password
// and gives the wallet's full session in that cookie.
// Also the change of a signed-in wallet's password, given its current one and then the code sent for it.
package backend

import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Base64
import java.util.UUID

object PasswordResetRoutes {
    private fun passwordChange(c: Call, wallet: Wallet, password: String): Reply {
        val id = UUID.randomUUID().toString()
        c.state.passwordChanges[id] = PasswordChange(wallet.id, password)
        c.state.newCode(wallet)
        return ok(JsonObject().apply { addProperty("confirmationId", id) })
    }

    private fun request(c: Call): ResetRequest =
        c.state.resetRequests[c.params.getValue("requestId")] ?: throw ApiError(404, "NOT_FOUND", "Password reset request not found")

    fun newConfirmation(c: Call, reset: ResetRequest): ResetConfirmation {
        val wallet = c.state.wallets.getValue(reset.walletId)
        c.state.newCode(wallet)
        val masked = wallet.phone.take(3) + "*".repeat((wallet.phone.length - 5).coerceAtLeast(0)) + wallet.phone.takeLast(2)
        return ResetConfirmation(UUID.randomUUID().toString(), masked).also { reset.confirmations.add(it) }
    }

    private fun confirmation(c: Call, reset: ResetRequest): ResetConfirmation =
        reset.confirmations.firstOrNull { it.id == c.params["confirmationId"] } ?: throw ApiError(404, "NOT_FOUND", "Confirmation not found")

    val routes = listOf(
        // PaymentsApi.createPasswordResetRequest
        Route("POST", TERMINAL_V2, "password-reset-requests") { c ->
            val o = c.json()
            if (c.str(o, "captcha").isNullOrBlank()) throw ApiError(400, "WRONG_CAPTCHA", "Captcha is required")
            val wallet = c.state.walletByPhone(c.str(o, "phone") ?: "") ?: throw ApiError(400, "WALLET_NOT_FOUND", "Wallet not found")
            if (wallet.locked) throw ApiError(403, "WALLET_IS_LOCKED", "Wallet is locked") // as at sign-in: a locked wallet's password is not reset (WalletLockFeature)
            val reset = ResetRequest(UUID.randomUUID().toString(), wallet.id).also { c.state.resetRequests[it.id] = it }
            newConfirmation(c, reset)
            ok(JsonObject().apply { addProperty("id", reset.id) })
        },
        // PaymentsApi.getPasswordResetRequestStatus
        Route("GET", TERMINAL_V2, "password-reset-requests/{requestId}") { c ->
            val reset = request(c)
            ok(JsonObject().apply {
                addProperty("id", reset.id); addProperty("status", reset.status)
                addProperty("usedResends", reset.usedResends); addProperty("maxResends", reset.maxResends)
            })
        },
        // PaymentsApi.getPasswordResetRequestConfirmations
        Route("GET", TERMINAL_V2, "password-reset-requests/{requestId}/confirmations") { c ->
            ok(JsonArray().apply {
                request(c).confirmations.forEach {
                    add(JsonObject().apply {
                        addProperty("id", it.id); addProperty("destination", it.destination)
                        addProperty("channel", "SMS"); addProperty("status", it.status)
                    })
                }
            })
        },
        // PaymentsApi.sendPasswordResetConfirmationCode
        Route("PUT", TERMINAL_V2, "password-reset-requests/{requestId}/confirmations/{confirmationId}") { c ->
            val reset = request(c)
            val conf = confirmation(c, reset)
            val wallet = c.state.wallets.getValue(reset.walletId)
            if (conf.status != "UNCONFIRMED") throw ApiError(400, "CONFIRMATION_EXPIRED", "Confirmation is no longer valid")
            WalletRoutes.checkCode(c, wallet) // wrong codes counted as at sign-in; a resend's new code counts anew
            conf.status = "CONFIRMED"
            reset.status = "CONFIRMED"
            val token = c.state.newSession(wallet, full = false).token.also { reset.resetToken = it }
            ok(null).cookie("JWT_ACCESS_TOKEN", token)
        },
        // PaymentsApi.resendPasswordResetConfirmationCode: a new confirmation replaces the open one.
        Route("POST", TERMINAL_V2, "password-reset-requests/{requestId}/confirmations/{confirmationId}") { c ->
            val reset = request(c)
            val old = confirmation(c, reset)
            if (old.status != "UNCONFIRMED") throw ApiError(400, "CONFIRMATION_EXPIRED", "Confirmation is no longer valid")
            if (reset.usedResends >= reset.maxResends) throw ApiError(400, "RESEND_LIMIT_EXCEEDED", "No more resends")
            reset.usedResends++
            old.status = "EXPIRED"
            ok(JsonObject().apply { addProperty("id", newConfirmation(c, reset).id) })
        },
        // PaymentsApi.setPasswordWithDedicatedToken: only with the token the confirmed code gave.
        Route("POST", TERMINAL_V2, "password-reset-requests/{requestId}/passwords") { c ->
            val reset = request(c)
            val session = c.session()
            if (reset.status != "CONFIRMED" || session == null || session.token != reset.resetToken) {
                throw ApiError(403, "JWT_WRONG_DATA", "Password reset is not confirmed")
            }
            val password = c.str(c.json(), "password") ?: ""
            if (password.length < 6) throw ApiError(400, "WRONG_PASSWORD_FORMAT", "Password is too short")
            val wallet = c.state.wallets.getValue(reset.walletId)
            wallet.password = password
            wallet.passwordExpired = false
            reset.status = "COMPLETED"
            c.state.sessions.remove(session.token)
            // The wallet is signed in: a full session under a JWT whose subject names it (WL-<id>).
            val b64 = Base64.getUrlEncoder().withoutPadding()
            val payload = JsonObject().apply { addProperty("sub", "WL-" + wallet.id); addProperty("exp", System.currentTimeMillis() / 1000 + 3600) }
            val jwt = listOf("""{"alg":"none"}""", payload.toString(), UUID.randomUUID().toString()).joinToString(".") { b64.encodeToString(it.toByteArray()) }
            c.state.sessions[jwt] = Session(jwt, wallet.id, full = true)
            ok(null).cookie("JWT_ACCESS_TOKEN", jwt)
        },
        // PaymentsApi.updateWalletPassword: a signed-in wallet's new password, given its current one,
        // waits for the code sent to the wallet's phone.
        Route("PUT", TERMINAL_V2, "wallets/{id}/password") { c ->
            val wallet = c.ownWallet()
            val body = c.json()
            if (c.str(body, "currentPassword") != wallet.password) throw ApiError(400, "WRONG_CREDENTIALS", "Wrong current password")
            val password = c.str(body, "newPassword") ?: ""
            if (password.length < 6) throw ApiError(400, "WRONG_PASSWORD_FORMAT", "Password is too short")
            if (password == wallet.password) throw ApiError(400, "PASSWORD_ALREADY_USED", "Password was already used")
            passwordChange(c, wallet, password)
        },
        // PaymentsApi.createPasswordConfirmation: a new code, under a new confirmation.
        Route("POST", TERMINAL_V2, "wallets/{walletId}/password/confirmations/{confirmationId}") { c ->
            val wallet = c.ownWallet("walletId")
            val change = c.state.passwordChanges.remove(c.params.getValue("confirmationId"))?.takeIf { it.walletId == wallet.id }
                ?: throw ApiError(404, "NOT_FOUND", "Confirmation not found")
            passwordChange(c, wallet, change.password)
        },
        // PaymentsApi.updatePasswordWithConfirmation: the right code sets the new password.
        Route("PUT", TERMINAL_V2, "wallets/{walletId}/password/confirmations/{confirmationId}") { c ->
            val wallet = c.ownWallet("walletId")
            val change = c.state.passwordChanges[c.params.getValue("confirmationId")]?.takeIf { it.walletId == wallet.id }
                ?: throw ApiError(404, "NOT_FOUND", "Confirmation not found")
            WalletRoutes.checkCode(c, wallet, "confirmationCode") // wrong codes counted as at sign-in
            c.state.passwordChanges.remove(c.params.getValue("confirmationId"))
            wallet.password = change.password
            ok(null)
        },
    )
}
