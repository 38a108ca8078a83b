/*
 * Holds the mail change form data with defaults for a fresh screen, where only initialEmail must
 * be given.
 */
package mailchange

data class MailChangeStateOld(
    override val initialEmail: String,
    override val mail: String = "",
    override val mailCheckPassed: Boolean = false,
    val validationErrorRes: Int? = null,
    override val inProgress: Boolean = false
) : ChangeState {
    /**
     * Recomputed on every read through the shared rule, so it always follows mailCheckPassed and
     * inProgress.
     */
    val isReadyToSubmit: Boolean
        get() = ChangeState.ChangeStateDefaults.isReadyToSubmit(this)
}
