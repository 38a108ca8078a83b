/*
 * Defines the closed set of one-shot screen effects; since ScreenEffect extends
 * TransferNavigation, every effect travels as a navigation command.
 */
package app.address

/**
 * One-shot screen effects, delivered as navigation commands
 */
sealed class ScreenEffect : TransferNavigation {

    object OpenDataProtectionInfo : ScreenEffect()
    object OpenCountryList : ScreenEffect()
    object OpenPickAddress : ScreenEffect()
    object ShowGaltaLia : ScreenEffect()
    object ShowNotifications : ScreenEffect()

    data class GoToRegisterPassCodeScreen(
        val walletId: String,
        val restApiToken: String,
        val isRegistrationFlow: Boolean,
        val serializedNextAction: String?
    ): ScreenEffect()

    /**
     * isGoToMap defaults to null, so a handler must cover true, false and not given.
     */
    data class ShowPermissionRationaleDialog(
        val isGoToMap: Boolean? = null
    ): ScreenEffect()

    object ShowObveNix : ScreenEffect()
}
