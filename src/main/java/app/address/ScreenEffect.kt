package app.address

/**
 * One-shot screen effects, delivered as navigation commands
 */
sealed class ScreenEffect : TransferNavigation {

    object GoBack : ScreenEffect()
    object GoToMap : ScreenEffect()
    object RequestLocationPermission : ScreenEffect()
    object OpenAppSettings : ScreenEffect()
    object ShowLocationDisabled : ScreenEffect()

    data class GoToRegisterPassCodeScreen(
        val walletId: String,
        val restApiToken: String,
        val isRegistrationFlow: Boolean,
        val serializedNextAction: String?
    ): ScreenEffect()

    /**
     * isGoToMap has three states: true, false, or null when the caller leaves it out.
     */
    data class ShowPermissionRationaleDialog(
        val isGoToMap: Boolean? = null
    ): ScreenEffect()

    object CloseFlow : ScreenEffect()
}
