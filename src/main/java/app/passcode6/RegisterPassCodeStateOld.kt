/*
 * Flat state record that implements PassCodeState directly; both passcodes start empty, step
 * starts at FIRST, and both flags default to false.
 */
package app.passcode6

data class RegisterPassCodeStateOld(
    override val walletId: String,
    override val restApiToken: String,
    override val isRegistrationFlow: Boolean,
    val isAuthorizationFlow: Boolean,
    override val serializedNextAction: String?,
    override val passCodeFirst: String = "",
    override val passCodeSecond: String = "",

    val loading: Boolean = false,
    val showError: Boolean = false,

    override val step: PassCodeStep = PassCodeStep.FIRST,



    ) : PassCodeState {
    /**
     * isLoading and isShowError only mirror the loading and showError constructor fields.
     */
    val isLoading: Boolean
        get() = loading


    val isShowError: Boolean
        get() = showError
}
