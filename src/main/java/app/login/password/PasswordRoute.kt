/*
 * Navigation commands from the password step: back to phone or email entry, or forward carrying
 * the password, wallet, token and phone.
 */
package app.login.password

import app.mvi.NavigationCommand

sealed class PasswordRoute : NavigationCommand {
    data object BackToPhone : PasswordRoute()
    data object BackToEmail : PasswordRoute()

    data class GoToNext(
        val password: String,
        val walletId: String,
        val tempToken: String,
        val phone: String
    ) : PasswordRoute()
}
