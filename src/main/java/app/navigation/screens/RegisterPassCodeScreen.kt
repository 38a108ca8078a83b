/*
 * Builds RegisterPassCodeFragment from wallet credentials, two flow flags and an optional
 * serialized next action. createFragment first packs these into a RegisterPassCodeStateOld, then
 * nests it as stateV1 of RegisterPassCodeState together with a title looked up through the
 * StringProvider.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.passcode6.RegisterPassCodeState
import app.passcode6.RegisterPassCodeStateOld
import strings.StringProvider
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.wallet.R
import ui.screen.FragmentStackScreen

class RegisterPassCodeScreen(
    private val walletId: String,
    private val restApiToken: String,
    private val isRegistrationFlow: Boolean,
    private val isAuthorizationFlow: Boolean,
    private val serializedNextAction: String?,
    private val stringProvider: StringProvider,
) : FragmentStackScreen() {

    override fun createFragment(): Fragment {
        // isRegistrationFlow and isAuthorizationFlow are copied independently; nothing in this
        // screen prevents both from being true or both false.
        val state = RegisterPassCodeStateOld(
            walletId = walletId,
            restApiToken = restApiToken,
            isRegistrationFlow = isRegistrationFlow,
            isAuthorizationFlow = isAuthorizationFlow,
            serializedNextAction = serializedNextAction,
        )
        return RegisterPassCodeFragment.newInstance(
            RegisterPassCodeState(
                stateV1 = state,
                title = stringProvider.getString(R.string.sign_up_create_new_pass_code),
            ),
        )
    }
}
