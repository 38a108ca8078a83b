/*
 * Holds three integers; its text form is labelled Color rather than Color2.
 */
package app.color

data class Color2(
    val background: Int,
    val data: Int,
    val position: Int
) {
    override fun toString(): String =
        "Color(background=$background, data=$data, position=$position)"
}
