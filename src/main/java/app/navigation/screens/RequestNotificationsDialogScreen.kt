/*
 * ScreenTarget that wraps the given screen type in a RequestNotificationsDialogState and passes it
 * to RequestNotificationsDialogFragment.create whenever the fragment is built.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.requestnotification.dialog.RequestNotificationsDialogFragment
import app.screens.RequestNotificationsDialogState
import screen.ScreenType
import ui.screen.ScreenTarget

/**
 * screenName is the only input and is passed on unchanged.
 */
class RequestNotificationsDialogScreen(
    private val screenName: ScreenType
) : ScreenTarget() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        return RequestNotificationsDialogFragment.create(
            RequestNotificationsDialogState(screenName)
        )
    }
}
