/*
 * Copies the three state fields one-to-one between RequestNotificationsState and its parcelable
 * form, in the order serializedNextAction, screenName, isPreviouslyTotallyDeclined; a field added
 * to either type must be added to both functions.
 */
package app.notifications2

import app.permissions.contract.RequestNotificationsState
import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsStateParcelable

internal fun RequestNotificationsState.toParcelable(): RequestNotificationsStateParcelable = RequestNotificationsStateParcelable(
    this.serializedNextAction,
    this.screenName,
    this.isPreviouslyTotallyDeclined
)

internal fun RequestNotificationsStateParcelable.fromParcelable(): RequestNotificationsState = RequestNotificationsState(
    this.serializedNextAction,
    this.screenName,
    this.isPreviouslyTotallyDeclined
)
