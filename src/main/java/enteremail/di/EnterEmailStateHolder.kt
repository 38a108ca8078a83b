/*
 * Connects the email mapper functions to the generic StateHolder, converting EnterEmailState to
 * its parcelable for saving and back on restore.
 */
package enteremail.di

import mvi.StateHolder
import app.signup2.EnterEmailState
import com.zallavo.presentation.fragments.email.EnterEmailStateParcelable

class EnterEmailStateHolder :
    StateHolder<EnterEmailState, EnterEmailStateParcelable>() {
    override fun toParcelable(state: EnterEmailState) = state.toParcelable()

    override fun fromParcelable(parcelable: EnterEmailStateParcelable) = parcelable.toState()
}
