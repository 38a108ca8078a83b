/*
 * Folds each WalletAction into a new IxviLixState through copy, leaving the passed state
 * unchanged. Load results set or clear initError and always end progress. Phone actions drive
 * phoneError, phoneCheckProgress and externalUser. Amount and precalc actions drive
 * lastPrecalcResult and paymentInProgress. Several actions return the same state instance, so
 * reducing them changes nothing.
 */
package app.checkout3

import app.mvi.Reducer
import app.ixvilix.IxviLixState
import app.ixvilix.WalletAction
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.RefreshMode

internal class CheckoutReducer : Reducer<IxviLixState, WalletAction> {

    /**
     * The when is the return expression, so it must be exhaustive, and a new WalletAction subtype
     * will not compile until a branch is added here.
     */
    override fun reduce(action: WalletAction, state: IxviLixState): IxviLixState {
        return when (action) {
            is WalletAction.ResultState.Error -> {
                // On a load error, previously loaded accounts, currency and phone stay in place;
                // only the error is recorded and progress drops to NONE.
                state.copy(
                    initError = action.uiError,
                    progress = RefreshMode.NONE
                )
            }
            is WalletAction.ResultState.InProgress -> {
                // Progress takes whatever RefreshMode the action carries, so the UI can tell kinds
                // of loading apart.
                state.copy(progress = action.progressType)
            }
            WalletAction.ResultState.ResultNone -> state
            is WalletAction.ResultState.Success -> {
                // Success replaces every loaded field in one copy and clears initError; user input
                // such as enteredPhone, enteredAmount and paymentComment is left untouched.
                state.copy(
                    initError = null,
                    selectedCurrency = action.currency,
                    progress = RefreshMode.NONE,
                    yourPhone = action.walletPhone,
                    accounts = action.accounts,
                    externalUser = action.externalUser,
                    invitePrecalcMethod = action.invitePrecalcMethod,
                    precalcMethod = action.precalcMethod,
                    suggestedValues = action.suggestedValues
                )
            }
            is WalletAction.OnHelperTextChanged -> {
                state.copy(
                    paymentComment = action.comment
                )
            }
            is WalletAction.PhoneState.Error -> {
                // A failed phone check drops externalUser, so a user found by an earlier check
                // does not outlive the error.
                state.copy(
                    phoneError = action.uiError,
                    phoneCheckProgress = false,
                    externalUser = null
                )
            }
            WalletAction.PhoneState.PhoneStateReset -> {
                // This action turns phoneCheckProgress on; in this reducer only PhoneState.Error
                // and PhoneState.Success turn it off again.
                state.copy(phoneCheckProgress = true)
            }
            is WalletAction.PhoneState.OnPhoneChanged -> {
                // Typing clears any old phoneError but keeps externalUser and phoneCheckProgress
                // as they were.
                state.copy(
                    enteredPhone = action.phone,
                    phoneError = null
                )
            }
            is WalletAction.PhoneState.Success -> {
                state.copy(
                    phoneError = null,
                    phoneCheckProgress = false,
                    externalUser = action.externalUser
                )
            }
            is WalletAction.PhoneResolution.OnGetPhoneDataUrl -> state
            WalletAction.PhoneResolution.PhoneResolutionReset -> state
            WalletAction.PhoneResolution.PhoneResolutionIdle -> state
            WalletAction.PhoneResolution.PhoneResolutionInProgress -> state
            is WalletAction.PhoneResolution.PhoneResolvingError -> {
                // Resolution errors reuse phoneError but leave phoneCheckProgress and externalUser
                // alone.
                state.copy(phoneError = action.error)
            }
            is WalletAction.AmountAction.OnPrecalcStatusChanged -> {
                state.copy(lastPrecalcResult = action.precalc)
            }
            is WalletAction.AmountAction.OnAmountChanged -> {
                // Every amount edit marks the precalculation as in progress in the FROM direction
                // until OnPrecalcStatusChanged stores an actual result.
                state.copy(
                    lastPrecalcResult = TransferResult.InProgress(PrecalcRequest.Direction.FROM),
                    enteredAmount = action.amount
                )
            }
            is WalletAction.PrecalcState.Error -> {
                // Both Error and PrecalcIdle clear paymentInProgress; only PrecalcInProgress sets
                // it.
                state.copy(paymentInProgress = false)
            }
            WalletAction.PrecalcState.PrecalcInProgress -> {
                state.copy(paymentInProgress = true)
            }
            is WalletAction.PhoneState.OnFocusPhoneChanged -> state
            WalletAction.PrecalcState.PrecalcReset -> state
            WalletAction.PrecalcState.PrecalcIdle -> {
                state.copy(paymentInProgress = false)
            }
            is WalletAction.OnAccountSelected -> {
                // walletAccount is nullable, so clearing the selection also sets selectedCurrency
                // to null.
                state.copy(
                    selectedCurrency = action.walletAccount?.currency
                )
            }
        }
    }
}
