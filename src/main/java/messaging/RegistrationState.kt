/*
 * Models registration status for a messaging backend as three states: NotInit carries no token,
 * while Registered and Saved each carry one.
 */
package messaging

/**
 * The base class keeps system private, so read it from each subclass property.
 */
sealed class RegistrationState(
    private val system: MessagingSystem,
) {
    data class NotInit(val system: MessagingSystem) : RegistrationState(system)

    data class Registered(
        val token: String,
        val system: MessagingSystem,
    ) : RegistrationState(system)

    data class Saved(
        val token: String,
        val system: MessagingSystem,
    ) : RegistrationState(system)
}
