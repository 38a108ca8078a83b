/*
 * Copies the single scenario field between CanNotProceedStateOld and its parcelable counterpart,
 * in both directions, with nothing else carried.
 */
package app.cannotproceed

import account.lock.CanNotProceedStateOld
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedStateParcelableOld

object OldStateMapper {
    fun toOldParcelable(state: CanNotProceedStateOld): CanNotProceedStateParcelableOld {
        return CanNotProceedStateParcelableOld(state.scenario)
    }

    fun fromOldParcelable(parcelable: CanNotProceedStateParcelableOld): CanNotProceedStateOld {
        return CanNotProceedStateOld(parcelable.scenario)
    }
}
