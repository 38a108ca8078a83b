/*
 * Either Unconstrained, or ConstraintsNotMet with an integer reason.
 */
package app.work.constraints

sealed class ConstraintState {
    object Unconstrained : ConstraintState()

    data class ConstraintsNotMet(val reason: Int) : ConstraintState()
}
