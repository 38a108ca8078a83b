/*
 * Parcelable form of the dialog state, holding only its screen type.
 */
package com.zallavo.presentation.fragments.requestnotification.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import screen.ScreenType

@Parcelize
data class RequestNotificationsDialogStateParcelable(
    val screenName: ScreenType
) : Parcelable
