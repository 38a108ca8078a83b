/*
 * Flat sign-in state: phoneNumber and serializedNextAction have no defaults, and the rest start
 * hidden, disabled, empty or zero.
 */
package signin

data class SignInStateOld(
    override val phoneNumber: String,
    val progressVisible: Boolean = false,
    val canProceed: Boolean = false,
    override val password: String = "",
    override val wrongCredentialErrorCounter: Int = 0,
    override val serializedNextAction: String?,
) : SignInData
