package accountselect.model

import app.mvi.ViewState
import app.payments3.AccountType

/**
 * The account types on offer for a bank transfer. An empty allowed set means every type is
 * allowed; options are built from it on LoadOptions.
 */
data class WbankAccountState(
    val allowedAccountTypes: Set<AccountType> = emptySet(),
    val options: List<WbankAccountOption> = emptyList(),
) : ViewState {

    /** One account type, its label and an optional note under it. */
    data class WbankAccountOption(
        val accountType: AccountType,
        val label: String,
        val subLabel: String?,
    )
}
