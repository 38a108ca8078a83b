/*
 * Converts between the old password reset success state and its parcelable form by copying
 * authToken across in each direction.
 */
package app.passwordreset

import com.zallavo.presentation.fragments.passwordreset.success.SetNewPasswordSuccessParcelableOld
import newpassword.state.SetNewPasswordSuccessStateOld

object SetNewPasswordSuccessOldStateMapper {

    /**
     * authToken is the only value passed to the parcelable's constructor.
     */
    fun toOldParcelable(state: SetNewPasswordSuccessStateOld): SetNewPasswordSuccessParcelableOld =
        SetNewPasswordSuccessParcelableOld(
            authToken = state.authToken
        )

    /**
     * Rebuilds the old state from authToken alone, mirroring toOldParcelable.
     */
    fun fromOldParcelable(parcelable: SetNewPasswordSuccessParcelableOld): SetNewPasswordSuccessStateOld =
        SetNewPasswordSuccessStateOld(
            authToken = parcelable.authToken
        )

}
