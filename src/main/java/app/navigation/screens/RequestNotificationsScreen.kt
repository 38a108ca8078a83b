/*
 * Screen that copies its three constructor values into a RequestNotificationsState and opens
 * RequestNotificationsFragment with it.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsFragment
import navigation.Screen
import app.permissions.contract.RequestNotificationsState
import screen.ScreenType

/**
 * serializedNextAction may be null. The screen type and the previously-declined flag are required,
 * and all three are forwarded without checks.
 */
class RequestNotificationsScreen(
    private val serializedNextAction: String?,
    private val screenName: ScreenType,
    private val isPreviouslyTotallyDeclined: Boolean
) : Screen() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        return RequestNotificationsFragment.create(
            RequestNotificationsState(
                serializedNextAction = serializedNextAction,
                screenName = screenName,
                isPreviouslyTotallyDeclined = isPreviouslyTotallyDeclined
            )
        )
    }
}
