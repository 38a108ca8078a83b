/*
 * A shared do-nothing callback for places that need a () -> Unit.
 */
package app.timer

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
