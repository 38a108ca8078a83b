/*
 * Maps the password reset success state to and from its parcelable form. The nested old state goes
 * through SetNewPasswordSuccessOldStateMapper, title is copied as is, and the done button goes
 * through widget extension converters.
 */
package app.passwordreset

import com.zallavo.presentation.fragments.passwordreset.success.SetNewPasswordSuccessParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import newpassword.state.SetNewPasswordSuccessState

object SetNewPasswordSuccessStateMapper {

    /**
     * Named arguments fix each field to its slot, so reordering them here does not change the
     * result.
     */
    fun toParcelable(state: SetNewPasswordSuccessState): SetNewPasswordSuccessParcelable =
        SetNewPasswordSuccessParcelable(
            stateV1 = SetNewPasswordSuccessOldStateMapper.toOldParcelable(state.stateV1),
            title = state.title,
            doneButton = state.doneButton.toStateParcelable()
        )

    /**
     * Reverses toParcelable: the button is rebuilt with toState and title is copied directly.
     */
    fun fromParcelable(parcelable: SetNewPasswordSuccessParcelable): SetNewPasswordSuccessState =
        SetNewPasswordSuccessState(
            stateV1 = SetNewPasswordSuccessOldStateMapper.fromOldParcelable(parcelable.stateV1),
            title = parcelable.title,
            doneButton = parcelable.doneButton.toState()
        )

}
