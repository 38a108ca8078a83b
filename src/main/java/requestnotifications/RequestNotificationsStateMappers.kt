/*
 * Converts dialog state to its parcelable form and back by copying screenName, the one field both
 * mappers carry.
 */
package requestnotifications

import com.zallavo.presentation.fragments.requestnotification.dialog.RequestNotificationsDialogStateParcelable
import app.screens.RequestNotificationsDialogState

fun RequestNotificationsDialogState.toParcelable() = RequestNotificationsDialogStateParcelable(
    screenName = screenName
)

fun RequestNotificationsDialogStateParcelable.fromParcelable() = RequestNotificationsDialogState(
    screenName = screenName
)
