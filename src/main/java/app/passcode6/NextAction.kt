/*
 * Navigation outcomes of the passcode screen, typed through PassCodeNextAction as
 * NavigationCommand values.
 */
package app.passcode6

sealed class NextAction : PassCodeNextAction {
    /**
     * Three variants carry a nullable serializedNextAction, and only the registration-flow variant
     * also carries a walletId.
     */
    data class Cancel(val serializedNextAction: String?) : NextAction()
    data class NavigateToDashboard(val serializedNextAction: String?) : NextAction()
    data class NavigateToDashboardRegistrationFlow(
        val serializedNextAction: String?,
        val walletId: String
    ) : NextAction()

    object NoNextAction : NextAction()


    object RegistrationNext : NextAction()
    object AuthorizationNext : NextAction()
}
