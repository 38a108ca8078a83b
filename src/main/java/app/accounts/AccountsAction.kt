/*
 * Closed set of inputs for the accounts screen's MVI layer: user clicks, wallet and inbox updates,
 * update info, and readiness or shown signals.
 */
package app.accounts

import app.flow3.UpdateInfo
import app.identification.Wallet
import app.inbox.InboxState
import app.mvi.Action
import verification.VerificationStatus

sealed class AccountsAction : Action {
    /**
     * The verification status is nullable, so a wallet update can arrive without one.
     */
    data class WalletUpdate(val wallet: Wallet, val verificationStatus: VerificationStatus?) : AccountsAction()
    data object AccountsDataReady : AccountsAction()
    data object OnSelectAccountClick : AccountsAction()
    data object OnSupportClick : AccountsAction()
    data object OnInboxClick : AccountsAction()
    data class InboxStateChanged(val state: InboxState) : AccountsAction()
    data class ReceiveUpdateInfo(val updateInfo: UpdateInfo) : AccountsAction()
    data object OnKycRequiredShown : AccountsAction()
}
