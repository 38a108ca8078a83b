/*
 * Accepts input that the regex matches in full, or empty input when allowEmpty is set.
 */
package validation

internal class RegexValidator(
  private val regex: Regex,
  allowEmpty: Boolean
) : Validator(
  allowEmpty = allowEmpty
) {
  override fun isValid(input: String): Boolean {
    return (allowEmpty && input.isEmpty())  || regex.matches(input)
  }
}
