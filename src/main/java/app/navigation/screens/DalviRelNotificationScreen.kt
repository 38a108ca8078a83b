/*
 * Carries a wallet id and token, a display name, an amount, the person's citizenship, first and
 * last name, birth date and an optional serialized next action, then copies all nine values into a
 * DalviRelNotificationState for DalviRelNotificationFragment. As a data class, two screens holding
 * equal values compare equal.
 */
package app.navigation.screens

import app.payments3.Country
import app.payments3.StringAmount
import com.zallavo.presentation.fragments.invitepaymentnotification.DalviRelNotificationFragment
import invite.payment.DalviRelNotificationState
import java.util.Date
import ui.screen.FragmentStackScreen

data class DalviRelNotificationScreen(
    private val walletId: String,
    private val restApiToken: String,
    private val name: String,
    private val amount: StringAmount,
    private val citizenship: Country,
    private val firstName: String,
    private val lastName: String,
    private val birth: Date,
    private val serializedNextAction: String?,
) : FragmentStackScreen() {

    /**
     * Each constructor value maps to the state property of the same name; serializedNextAction may
     * be null and is passed through as it is.
     */
    override fun createFragment(): DalviRelNotificationFragment {
        return DalviRelNotificationFragment.newInstance(
            state = DalviRelNotificationState(
                walletId = walletId,
                restApiToken = restApiToken,
                name = name,
                amount = amount,
                citizenship = citizenship,
                firstName = firstName,
                lastName = lastName,
                birth = birth,
                serializedNextAction = serializedNextAction,
            ),
        )
    }
}
