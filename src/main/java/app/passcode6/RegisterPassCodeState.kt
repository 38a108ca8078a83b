/*
 * Screen state that adds a title and a PassCodeView state on top of a RegisterPassCodeStateOld and
 * forwards every PassCodeState property to it.
 */
package app.passcode6

import com.zallavo.ui.widget.PassCodeView

data class RegisterPassCodeState(
    val stateV1: RegisterPassCodeStateOld,
    val title: String,
    val passCode: PassCodeView.State = PassCodeView.State.TypingState(-1)
) : PassCodeState {
    /**
     * These getters read stateV1 on each access, so changing one of them means copy(stateV1 =
     * stateV1.copy(...)).
     */
    override val restApiToken: String
        get() = stateV1.restApiToken
    override val step: PassCodeStep
        get() = stateV1.step
    override val isRegistrationFlow: Boolean
        get() = stateV1.isRegistrationFlow
    override val walletId: String
        get() = stateV1.walletId
    override val serializedNextAction: String?
        get() = stateV1.serializedNextAction
    override val passCodeFirst: String
        get() = stateV1.passCodeFirst
    override val passCodeSecond: String
        get() = stateV1.passCodeSecond
    val isAuthorizationFlow: Boolean
        get() = stateV1.isAuthorizationFlow


}
