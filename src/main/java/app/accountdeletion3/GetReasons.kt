/*
 * Available deletion reasons and the selected one, null when none is chosen.
 */
package app.accountdeletion3

data class GetReasons(
    val reasons: List<Reason>,
    val selectedReason: Reason?
)
