package app.accountdeletion3

/**
 * selectedReason may be null, meaning no reason is chosen.
 */
internal data class GetReasons(
    val reasons: List<Reason>,
    val selectedReason: Reason?
)
