package account.create.state

import app.mvi.ViewState
import app.payments3.Currency2

/**
 * The currencies a new account can be opened in, in the order shown.
 */
data class CreateAccountState(
    val currencies: List<Currency2>
) : ViewState
