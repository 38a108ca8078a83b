/*
 * Builds the navigation screen that opens BeldaRiaFragment. It packs the confirmation id and three
 * strings from stringProvider into one BeldaRiaState. The strings are resolved each time
 * createFragment runs, not when the screen is constructed.
 */
package app.navigation.screens

import changepassword.confirm.BeldaRiaState
import changepassword.confirm.BeldaRiaStateOld
import com.zallavo.presentation.fragments.beldaria.BeldaRiaFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import navigation.Screen
import strings.StringProvider

class BeldaRiaScreen(
    private val confirmationId: String,
    private val stringProvider: StringProvider,
) : Screen() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        // The confirmation id goes into the nested BeldaRiaStateOld as stateV1, while the header
        // title, the not-received text and the help email sit on the outer state.
        return BeldaRiaFragment.createInstance(
            BeldaRiaState(
                stateV1 = BeldaRiaStateOld(
                    confirmationId = confirmationId
                ),
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.sms_confirmation_title)
                ),
                ifCodeNotReceived = stringProvider.getString(R.string.sms_confirmation_if_code_not_received),
                helpEmail = stringProvider.getString(R.string.mail),
            )
        )
    }
}
