/*
 * Immutable unlock state where only navigateToDashBoardAfter must be given; the defaults describe
 * an empty pass code, no loading, no error and no notification.
 */
package app.unlock2

data class LegacyUnlockState(
    override val navigateToDashBoardAfter: Boolean,
    override val passCode: String = "",
    val loading: Boolean = false,
    val error: app.error.ErrorMessage? = null,
    val biometryAvailable: Boolean = false,
    override val serializedNextAction: String? = null,
    override val unlockAttemptsLeft: Int = Int.MAX_VALUE,
    val notification: UnlockViewState.Notification2 = UnlockViewState.Notification2.NoNotification,
) : UnlockViewState
