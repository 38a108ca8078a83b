/*
 * Converts the card token state DTO into the domain type, turning the account state string into an
 * AccountsState through valueOf, which needs an exact, case-sensitive constant name.
 */
package referral3

import app.wallet.referral.AccountsState

fun CardTokenRequestState.toDomainCardToken(): app.wallet.referral.CardTokenRequestState =
    app.wallet.referral.CardTokenRequestState(
        id = id,
        accountId = accountId,
        accountsState = AccountsState.valueOf(accountState)
    )
