package app.payments3

import android.util.Patterns

/**
 * E-mail address rules: the platform's e-mail address pattern, and a validator on it.
 */
object EmailRules {

    fun emailRegex(): Regex = Regex(Patterns.EMAIL_ADDRESS.pattern())

    val validator: Validator get() = Validator

    object Validator {
        fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
