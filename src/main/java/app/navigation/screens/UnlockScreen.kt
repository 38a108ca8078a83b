/*
 * Builds the passcode unlock fragment from a legacy state and a forgot-passcode button. The legacy
 * state carries the dashboard flag and an optional serialized next action. The companion exposes a
 * fixed list of Screen classes.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import navigation.Screen
import strings.StringProvider
import app.unlock2.LegacyUnlockState
import app.unlock2.UnlockScreenState

class UnlockScreen(
    private val navigateToDashBoardAfter: Boolean,
    private val serializedNextAction: String? = null,
    private val stringProvider: StringProvider,
) : Screen() {

    /**
     * serializedNextAction defaults to null and is passed on without being parsed here.
     */
    override fun createFragment(): Fragment = UnlockFragment.create(
        state = UnlockScreenState(
            stateV1 = LegacyUnlockState(
                navigateToDashBoardAfter = navigateToDashBoardAfter,
                serializedNextAction = serializedNextAction,
            ),
            forgotButton = Button.State(
                title = stringProvider.getString(R.string.forgot_passcode),
                false
            )
        )
    )

    companion object {
        // Ten Screen classes, built once when the companion is initialized.
        private val screenClasses: List<Class<out Screen>> = listOf(
            BiometryWarningScreen::class.java,
            PhoneCheckScreen::class.java,
            DashboardScreen::class.java,
            RootLockScreen::class.java,
            CanNotProceedScreen::class.java,
            UpdateBlockerScreen::class.java,
            UnlockLogOutScreen::class.java,
            SslErrorScreen::class.java,
            UpdateApplicationScreen::class.java,
            ExternalUriScreen::class.java,
        )

        // Returns the same list instance on every call, typed as a read-only List.
        fun getScreenClasses(): List<Class<out Screen>> = screenClasses
    }
}
