package launch

/**
 * Who a message is shown to: everyone, or only a signed-in (authorized) user.
 */
enum class AccessScope {
    ALL,
    AUTHORIZED
}
