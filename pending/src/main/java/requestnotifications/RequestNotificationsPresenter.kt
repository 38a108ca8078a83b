package requestnotifications

import com.zallavo.presentation.fragments.requestnotification.dialog.RequestNotificationsDialogStateParcelable
import mvi.BasePresenter
import app.places.di.PlaceSearchStore
import app.screens.NavigationEvent
import app.screens.RequestNotificationsDialogState
import app.permissions.contract.RequestNotificationsAction
import app.di7.AppComponent
import app.navigation.screens.ShowNotificationsCommand

internal class RequestNotificationsPresenter(
    private val router: AppComponent,
    store: PlaceSearchStore
) : BasePresenter<RequestNotificationsAction, RequestNotificationsDialogState, RequestNotificationsDialogStateParcelable, NavigationEvent>(
    store
) {

    init {
        // This runs on construction, so each new presenter instance dispatches one screen-viewed
        // action.
        dispatch(RequestNotificationsAction.OnScreenViewedAction)
    }

    /**
     * As an expression, this when must cover every NavigationEvent. This dialog always uses the
     * positive flow.
     */
    override fun handleNavigation(command: NavigationEvent) = when (command) {
        NavigationEvent.GoToPermissionsSettings -> router.navigateTo(ShowNotificationsCommand(isPositiveFlow = true))
    }
}
