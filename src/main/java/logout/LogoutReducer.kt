/*
 * Turns each AccountsAction into a DashboardState, returning either the given state or a copy of
 * it. A wallet update recomputes four flags and the initials, and an update-info action records
 * whether any update priority is set. The KYC-shown and inbox-state actions store their results.
 * The remaining four actions return the state unchanged.
 */
package logout

import app.accounts.AccountsAction
import app.accounts.DashboardState
import app.identification.IdentificationStatus
import app.identification.WalletRestriction
import app.mvi.Reducer
import app.flow3.UpdatePriority
import verification.isRefreshRequired

class LogoutReducer : Reducer<DashboardState, AccountsAction> {
    private companion object Defaults {
        /**
         * Wallets with either NO_IDENT or PAYMENT_ACCOUNT status count as payment accounts in
         * isPaymentAccount.
         */
        private val excludedIdentTypes = setOf(IdentificationStatus.NO_IDENT, IdentificationStatus.PAYMENT_ACCOUNT)
    }

    override fun reduce(
        action: AccountsAction,
        state: DashboardState,
    ): DashboardState {
        // This when has no else branch, so adding an AccountsAction subtype stops compilation
        // until it gets a branch here.
        return when (action) {
            is AccountsAction.WalletUpdate -> {
                val wallet = action.wallet
                val verificationStatus = action.verificationStatus
                // This is true only when the email is unvalidated and the status is not NO_IDENT.
                // For example, an unvalidated email on a PAYMENT_ACCOUNT wallet gives true, while
                // the same email on a NO_IDENT wallet gives false.
                val mailConfirmationRequired =
                    !wallet.isEmailValidated &&
                        wallet.identificationStatus != IdentificationStatus.NO_IDENT
                // A null verificationStatus skips isRefreshRequired, which leaves the
                // VERIFICATION_REQUIRED restriction as the only deciding check.
                val verificationRequired =
                    (verificationStatus != null && isRefreshRequired(verificationStatus)) ||
                        wallet.restrictions.contains(WalletRestriction.VERIFICATION_REQUIRED)
                state.copy(
                    isMailConfirmationRequired = mailConfirmationRequired,
                    isVerificationRequired = verificationRequired,
                    shortUserName = wallet.getInitials(),
                    isPaymentAccount = wallet.identificationStatus in excludedIdentTypes,
                    disableWallet = wallet.restrictions.contains(WalletRestriction.DISABLE_WALLET),
                )
            }
            is AccountsAction.ReceiveUpdateInfo -> state.copy(isUpdateAvailable = action.updateInfo.priority != UpdatePriority.NONE)
            // These four actions return the same state instance, so the reducer records nothing
            // for them.
            AccountsAction.OnInboxClick -> state
            AccountsAction.AccountsDataReady -> state
            AccountsAction.OnSupportClick -> state
            AccountsAction.OnSelectAccountClick -> state
            AccountsAction.OnKycRequiredShown -> state.copy(isKycRequiredShown = true)
            is AccountsAction.InboxStateChanged -> state.copy(inbox = action.state)
        }
    }
}
