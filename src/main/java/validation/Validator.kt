/*
 * Base for input checks; subclasses read allowEmpty to decide whether empty strings pass.
 */
package validation

abstract class Validator(
  val allowEmpty: Boolean
) {
  abstract fun isValid(input: String): Boolean
}
