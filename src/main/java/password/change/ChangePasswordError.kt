/*
 * Navigation command carrying a confirmation id, grouped under the error type.
 */
package password.change

sealed class ChangePasswordError: NavigationEvent {
    data class NavigateToConfirmation(val confirmationId: String): ChangePasswordError()
}
