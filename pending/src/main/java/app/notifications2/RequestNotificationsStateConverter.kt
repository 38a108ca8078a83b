package app.notifications2

import app.permissions.contract.RequestNotificationsState
import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsStateParcelable

/**
 * Fields are passed in the same order in both directions, so a round trip keeps state,
 * categoryChosen and dialogListener.
 */
fun RequestNotificationsState.toParcelable(): RequestNotificationsStateParcelable = RequestNotificationsStateParcelable(
    this.state,
    this.categoryChosen,
    this.dialogListener
)

/**
 * Inverse of toParcelable, used when the screen state is restored.
 */
fun RequestNotificationsStateParcelable.fromParcelable(): RequestNotificationsState = RequestNotificationsState(
    this.state,
    this.categoryChosen,
    this.dialogListener
)
