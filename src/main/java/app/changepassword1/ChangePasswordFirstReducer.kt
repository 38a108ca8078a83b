package app.changepassword1

import app.mvi.Reducer
import password.change.WalletUnlockNavigation
import password.field.PasswordField

/**
 * First step of the change-password screen: keeps the typed current password and locks the field
 * from the reset request's submit until it ends (a captcha failure or its result); the change's own
 * submit is locked by the second step's inProgress, which its answer lifts.
 */
class ChangePasswordFirstReducer : Reducer<PasswordField, WalletUnlockNavigation> {

    override fun reduce(action: WalletUnlockNavigation, state: PasswordField): PasswordField = when (action) {
        is WalletUnlockNavigation.OnCurrentPasswordChanged -> state.copy(password = action.password)
        WalletUnlockNavigation.Submit -> state
        WalletUnlockNavigation.Back -> state
        is WalletUnlockNavigation.Unlock.Submit -> state.copy(isDisabled = true)
        is WalletUnlockNavigation.Unlock.Failed -> state.copy(isDisabled = false)
        is WalletUnlockNavigation.UnlockResult -> state.copy(isDisabled = false)
    }
}
