/*
 * Enumerates the block scenarios a lock-screen state can carry.
 */
package account.lock

enum class BlockReason {
    PERMANENT_BLOCK,
    UNKNOWN_REASON,
    TEMPORARY_BLOCK,
    RESET_PASSWORD_TEMPORARY_BLOCK,
    PASSWORD_RESET_FAIL,
    UNLOCK_ATTEMPTS_OVER,
    LOGOUT_BY_SECURITY_REASON
}
