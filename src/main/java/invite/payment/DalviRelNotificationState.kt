/*
 * Immutable view state for a wallet payment: identifiers, amount, the payer's identity and an
 * optional serialized next action, constructible only inside this module.
 */
package invite.payment

import app.mvi.ViewState
import app.payments3.Country
import app.payments3.StringAmount
import java.util.Date

data class DalviRelNotificationState internal constructor(
    val walletId: String,
    val restApiToken: String,
    val name: String,
    val amount: StringAmount,
    val citizenship: Country,
    val firstName: String,
    val lastName: String,
    val birth: Date,
    val serializedNextAction: String?
) : ViewState
