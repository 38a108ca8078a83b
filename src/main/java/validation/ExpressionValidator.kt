package validation

/**
 * Validates by calling a supplied check that ignores the input; allowed empty input skips the
 * check.
 */
internal class ExpressionValidator(
  allowEmpty: Boolean,
  private val calculateExpression: () -> Boolean
) : Validator(allowEmpty) {
  override fun isValid(input: String): Boolean {
    return (allowEmpty && input.isEmpty()) || calculateExpression.invoke()
  }
}
