/*
 * Navigation command that opens the withdrawal form; both the source wallet account and the
 * destination found ad may be null.
 */
package nearby.discover

import app.model2.PaymentAccount.WalletAccount
import app.mvi.NavigationCommand
import nearby.model.FoundUserAd

sealed class WithdrawalNavigation : NavigationCommand {

    data class GoWithdrawalForm(
        val withdrawalSourceAccount: WalletAccount?,
        val destinationDetailsFoundUserAd: FoundUserAd?,
    ) :
        WithdrawalNavigation()

}
