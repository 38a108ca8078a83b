/*
 * Maps the full mail change state to and from its parcelable form, one field at a time. The nested
 * old state goes through MailChangeOldStateMapper, and the header, input and button parts go
 * through extension converters imported under aliases.
 */
package app.mailchange

import com.zallavo.presentation.fragments.mailchange.MailChangeStateParcelable
import com.zallavo.ui.component.fromParcelable as fromHeaderParcelable
import com.zallavo.ui.component.toParcelable as toHeaderParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable as toInputStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import mailchange.MailChangeState

object MailChangeStateMapper {
    /**
     * Arguments are positional, so their order must match the parcelable's constructor. inputEmail
     * uses the aliased toInputStateParcelable and changeButton uses the plain toStateParcelable.
     */
    fun toParcelable(state: MailChangeState): MailChangeStateParcelable = MailChangeStateParcelable(
        MailChangeOldStateMapper.toOldParcelable(state.stateV1),
        state.header.toHeaderParcelable(),
        state.inputEmail.toInputStateParcelable(),
        state.changeButton.toStateParcelable()
    )

    /**
     * Mirrors toParcelable in the same positional order. inputEmail goes back through
     * fromStateParcelable and changeButton through toState.
     */
    fun fromParcelable(parcelable: MailChangeStateParcelable): MailChangeState = MailChangeState(
        MailChangeOldStateMapper.fromOldParcelable(parcelable.stateV1),
        parcelable.header.fromHeaderParcelable(),
        parcelable.inputEmail.fromStateParcelable(),
        parcelable.changeButton.toState()
    )
}
