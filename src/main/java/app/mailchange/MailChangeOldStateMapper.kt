/*
 * Converts between the old mail change state and its parcelable form by carrying initialEmail
 * across in each direction.
 */
package app.mailchange

import com.zallavo.presentation.fragments.mailchange.MailChangeStateParcelableOld
import mailchange.MailChangeStateOld

object MailChangeOldStateMapper {

    fun toOldParcelable(state: MailChangeStateOld) : MailChangeStateParcelableOld = MailChangeStateParcelableOld(
        state.initialEmail
    )

    fun fromOldParcelable(parcelable : MailChangeStateParcelableOld) : MailChangeStateOld = MailChangeStateOld(
        parcelable.initialEmail
    )
}
