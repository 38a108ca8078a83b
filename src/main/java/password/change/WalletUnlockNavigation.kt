package password.change

sealed class WalletUnlockNavigation : ChangePasswordEvent {

    data class OnCurrentPasswordChanged(val password: String) : WalletUnlockNavigation()

    object Submit : WalletUnlockNavigation()

    sealed class CaptchaResult : WalletUnlockNavigation() {
        data class Succeeded(val captcha: String) : CaptchaResult()
        data class Failed(val throwable: Throwable) : CaptchaResult()
    }

    /**
     * Step objects carry no data, so compare them with `is` or identity.
     */
    sealed class Step : WalletUnlockNavigation() {
        object FirstStep : Step()
        object SecondStep : Step()
        object Finished : Step()
    }
}
