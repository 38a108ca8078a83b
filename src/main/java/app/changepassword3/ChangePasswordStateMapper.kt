/*
 * Converts the second change-password state to and from its parcelable form, copying only
 * currentPassword each way so it survives a round trip.
 */
package app.changepassword3

import app.changepassword2.ChangePasswordSecondState
import com.zallavo.presentation.fragments.changepassword.second.ChangePasswordSecondStateParcelable

fun ChangePasswordSecondState.toParcelable(): ChangePasswordSecondStateParcelable =
    ChangePasswordSecondStateParcelable(
        currentPassword = currentPassword
    )

fun ChangePasswordSecondStateParcelable.toState(): ChangePasswordSecondState =
    ChangePasswordSecondState(
        currentPassword = currentPassword
    )
