package app.checkout3

import app.mvi.Reducer
import app.ixvilix.IxviLixState
import app.ixvilix.WalletAction
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.RefreshMode

class CheckoutReducer : Reducer<IxviLixState, WalletAction> {

    /**
     * The when is used as an expression with no else branch, so it only compiles while every
     * WalletAction case is listed here.
     */
    override fun reduce(action: WalletAction, state: IxviLixState): IxviLixState {
        return when (action) {
            is WalletAction.ResultState.ResultError -> {
                // An error turns off the loader but keeps previously loaded accounts, wallet and
                // currency.
                state.copy(
                    withdrawalError = action.error,
                    withdrawalResultState = RefreshMode.NONE
                )
            }
            is WalletAction.ResultState.ResultInProgress -> {
                state.copy(withdrawalResultState = action.showLoader)
            }
            WalletAction.ResultState.ResultNone -> state
            is WalletAction.ResultState.ResultSuccess -> {
                // Success clears any earlier error and replaces every loaded field at once.
                state.copy(
                    withdrawalError = null,
                    currency = action.currency,
                    withdrawalResultState = RefreshMode.NONE,
                    walletId = action.walletId,
                    accounts = action.accounts,
                    externalUser = action.externalAccount,
                    invitePrecalcMethod = action.invitePrecalcMethod,
                    precalcMethod = action.precalcMethod,
                    suggestedValues = action.suggestedValues
                )
            }
            is WalletAction.HelperTextChanged -> {
                state.copy(
                    comment = action.text
                )
            }
            is WalletAction.PhoneState.PhoneStateError -> {
                // A failed phone check drops externalUser, so the previous recipient is not kept
                // against the new number.
                state.copy(
                    phoneStatus = action.status,
                    isPhoneChecking = false,
                    externalUser = null
                )
            }
            WalletAction.PhoneState.PhoneStateLoading -> {
                state.copy(isPhoneChecking = true)
            }
            is WalletAction.PhoneState.PhoneChanged -> {
                // Editing the phone clears the status but leaves externalUser as it was until the
                // next check result arrives.
                state.copy(
                    phoneInputFieldText = action.value,
                    phoneStatus = null
                )
            }
            is WalletAction.PhoneState.PhoneStateSuccess -> {
                state.copy(
                    phoneStatus = null,
                    isPhoneChecking = false,
                    externalUser = action.externalAccount
                )
            }
            is WalletAction.PhoneResolution.PhoneUrlReceived -> state
            WalletAction.PhoneResolution.PhoneResolutionReset -> state
            WalletAction.PhoneResolution.PhoneResolutionReceived -> state
            WalletAction.PhoneResolution.PhoneResolutionStarted -> state
            is WalletAction.PhoneResolution.PhoneResolvingError -> {
                state.copy(phoneStatus = action.status)
            }
            is WalletAction.AmountAction.PrecalcStatusChanged -> {
                state.copy(precalcStatus = action.changingState)
            }
            is WalletAction.AmountAction.AmountChanged -> {
                // A new amount marks the calculation as resolving in the FROM direction before any
                // result arrives.
                state.copy(
                    precalcStatus = TransferResult.Resolving(PrecalcRequest.Direction.FROM),
                    valueInputFieldText = action.value
                )
            }
            is WalletAction.PrecalcState.PrecalcError -> {
                // Only the flag is cleared; no precalculation error is kept in state.
                state.copy(isPrecalculating = false)
            }
            WalletAction.PrecalcState.PrecalcInProgress -> {
                state.copy(isPrecalculating = true)
            }
            is WalletAction.PhoneState.PhoneFocused -> state
            WalletAction.PrecalcState.PrecalcReset -> state
            WalletAction.PrecalcState.PrecalcIdle -> {
                state.copy(isPrecalculating = false)
            }
            is WalletAction.AccountSelected -> {
                // A null account sets currency to null.
                state.copy(
                    currency = action.walletAccount?.currency
                )
            }
        }
    }
}
