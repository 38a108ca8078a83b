/*
 * Allowed password length for the reducer's check, inclusive at both ends.
 */
package nearby.search

object PasswordLengthRules {
    val lengthRange = 8..64
}
