/*
 * Presenter for the notifications-request dialog: on creation it dispatches a screen-viewed action
 * to the store, and it turns the permission-settings navigation event into a router command.
 */
package requestnotifications

import com.zallavo.presentation.fragments.requestnotification.dialog.RequestNotificationsDialogStateParcelable
import mvi.BasePresenter
import app.places.di.PlaceSearchStore
import app.screens.NavigationEvent
import app.screens.RequestNotificationsDialogState
import app.permissions.contract.ScreenAction as RequestNotificationsAction
import app.di7.AppComponent
import app.navigation.screens.ShowNotificationsCommand

internal class RequestNotificationsPresenter(
    private val router: AppComponent,
    store: PlaceSearchStore
) : BasePresenter<RequestNotificationsDialogState, RequestNotificationsAction, app.mvi.Event, NavigationEvent>(
    store
) {

    init {
        dispatch(RequestNotificationsAction.OnScreenViewedAction)
    }

    /**
     * Because this when is an expression it has to be exhaustive, so any new NavigationEvent case
     * needs its own branch here.
     */
    override fun handleNavigation(navigationCommand: NavigationEvent) = when (navigationCommand) {
        NavigationEvent.GoToPermissionsSettings -> router.navigateTo(ShowNotificationsCommand(isPositiveFlow = true))
    }
}
