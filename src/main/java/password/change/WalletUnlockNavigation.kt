/*
 * Actions for the wallet unlock flow: editing and submitting the current password, going back,
 * submitting or failing an unlock, and unlock result states.
 */
package password.change

sealed class WalletUnlockNavigation : ChangePasswordEvent {

    data class OnCurrentPasswordChanged(val password: String) : WalletUnlockNavigation()

    object Submit : WalletUnlockNavigation()

    object Back : WalletUnlockNavigation()

    sealed class Unlock : WalletUnlockNavigation() {
        /**
         * This shares its simple name with the outer Submit object, so refer to it as
         * Unlock.Submit.
         */
        data class Submit(val captcha: String) : Unlock()
        data class Failed(val throwable: Throwable) : Unlock()
    }

    /**
     * UnlockResult objects carry no data, so compare them with `is` or identity.
     */
    sealed class UnlockResult : WalletUnlockNavigation() {
        object Loading : UnlockResult()
        object Success : UnlockResult()
        object Failure : UnlockResult()
    }
}
