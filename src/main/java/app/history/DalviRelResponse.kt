package app.history

import app.payments3.StringAmount

/**
 * The operation a wallet was invited with: who sent it, and the amount (its currency picks the
 * account to select).
 */
data class DalviRelResponse(
    val name: String,
    val amount: StringAmount?
)
