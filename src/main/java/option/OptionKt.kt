/*
 * Extension form of Option.of: null becomes NoneOption, anything else becomes SomeOption.
 */
package option

fun <T : Any> T?.toOption(): Option<T> {
    return if (this == null) NoneOption else SomeOption(this)
}
