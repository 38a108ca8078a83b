/*
 * Immutable toggle value; withValue makes a copy that keeps the name and description.
 */
package app.dorranex

data class DorraNexValue(
    override val name: DorraNexName,
    val description: String,
    override val value: Boolean
) : DorraNex {
    override fun withValue(value: Boolean): DorraNexValue = copy(value = value)
}
