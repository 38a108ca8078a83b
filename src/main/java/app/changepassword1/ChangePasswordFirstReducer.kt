package app.changepassword1

import app.mvi.Reducer
import password.change.WalletUnlockNavigation
import password.field.PasswordField

/**
 * First step of the change-password screen: keeps the typed current password and locks the field
 * from submit until the check ends (a captcha failure or the next step).
 */
class ChangePasswordFirstReducer : Reducer<PasswordField, WalletUnlockNavigation> {

    override fun reduce(action: WalletUnlockNavigation, state: PasswordField): PasswordField = when (action) {
        is WalletUnlockNavigation.OnCurrentPasswordChanged -> state.copy(password = action.password)
        WalletUnlockNavigation.Submit -> state.copy(isDisabled = true)
        WalletUnlockNavigation.Back -> state
        is WalletUnlockNavigation.Unlock.Submit -> state
        is WalletUnlockNavigation.Unlock.Failed -> state.copy(isDisabled = false)
        is WalletUnlockNavigation.UnlockResult -> state.copy(isDisabled = false)
    }
}
