/*
 * Converts CanNotProceedState to its parcelable form and back, field by field. The stateV1 part
 * goes through OldStateMapper, and the error goes through the toStateParcelable and toErrorState
 * extensions. The two functions mirror each other, so fromParcelable restores what toParcelable
 * produced.
 */
package app.cannotproceed

import account.lock.CanNotProceedState
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedStateParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toStateParcelable

internal object CanNotProceedStateMapper {
    fun toParcelable(state: CanNotProceedState): CanNotProceedStateParcelable {
        return CanNotProceedStateParcelable(
            stateV1 = OldStateMapper.toOldParcelable(state.stateV1),
            error = state.error.toStateParcelable()
        )
    }

    fun fromParcelable(parcelable: CanNotProceedStateParcelable): CanNotProceedState {
        return CanNotProceedState(
            stateV1 = OldStateMapper.fromOldParcelable(parcelable.stateV1),
            error = parcelable.error.toErrorState()
        )
    }
}
