/*
 * Sealed set of navigation commands the verification flow can issue; a when over it covers exactly
 * three variants, and each one carries a nullable serialized next action.
 */
package app.verify

import app.mvi.NavigationCommand
import app.payments3.Country
import app.payments3.StringAmount
import java.util.Date

sealed class NextAction: NavigationCommand {
    data class GoToNext(
        val walletId: String,
        val restApiToken: String,
        val serializedNextAction: String?
    ): NextAction()

    data class GoToDalviRelNotification(
        val walletId: String,
        val restApiToken: String,
        val name: String,
        val amount: StringAmount,
        val citizenship: Country,
        val firstName: String,
        val lastName: String,
        val birth: Date,
        val serializedNextAction: String?
    ): NextAction()

    /**
     * Carries no wallet id or token, only the serialized next action.
     */
    data class BackToPhoneCheck(
        val serializedNextAction: String?
    ): NextAction()
}
