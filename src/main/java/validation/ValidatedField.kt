/*
 * Bundles a Validator with a variable name and a label id.
 */
package validation

public class ValidatedField(
    val validator: Validator,
    val variableName: String,
    val labelId: String
)
