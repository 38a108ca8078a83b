/*
 * Lets StateHolder save and restore JalvaLorUiState by handing both directions to the mapper
 * extension functions.
 */
package jalvalor.di

import cardpaymentmethodsmvi.JalvaLorUiState
import com.zallavo.presentation.fragments.jalvalor.JalvaLorStateParcelable
import mvi.StateHolder

internal class JalvaLorStateHolder : StateHolder<JalvaLorUiState, JalvaLorStateParcelable>() {

    override fun toParcelable(state: JalvaLorUiState): JalvaLorStateParcelable = state.toParcelable()

    override fun fromParcelable(parcelable: JalvaLorStateParcelable): JalvaLorUiState = parcelable.fromParcelable()
}
