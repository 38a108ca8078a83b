/*
 * The singleton empty Option, whose value and valueOrNull are always null.
 */
package option

object NoneOption : Option<Nothing>() {

    override val value: Nothing?
        get() = null

    override val valueOrNull: Nothing?
        get() = null

    override fun toString(): String {
        return "None"
    }
}
