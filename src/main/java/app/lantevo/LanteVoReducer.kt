/*
 * Reduces PromoAction into EvsaNixState by copying the state and replacing one field per action.
 * Component, text and visibility actions hand the current div to DivComponentMap, each through a
 * different method. Error and extension actions overwrite their fields directly, and any other
 * action returns the same state instance.
 */
package app.lantevo

import app.checkout.state.EvsaNixState
import app.checkout.state.PromoAction
import divcomponent.DivComponentMap
import app.mvi.Reducer

class LanteVoReducer(
    private val divReducer: DivComponentMap
) : Reducer<EvsaNixState, PromoAction> {

    override fun reduce(action: PromoAction, state: EvsaNixState): EvsaNixState {
        return when (action) {
            is PromoAction.OnComponentChangedIn -> {
                // requireNotNull makes reduce throw IllegalArgumentException when the map yields
                // null, instead of keeping the old div; the two branches below behave the same
                // way.
                state.copy(
                    div = requireNotNull(
                        divReducer.applyEvent(
                            state = state.div,
                            event = action
                        )
                    )
                )
            }
            is PromoAction.OnTextChanged -> {
                state.copy(
                    div = requireNotNull(
                        divReducer.applyAction(
                            state = state.div,
                            action = action
                        )
                    )
                )
            }
            is PromoAction.OnVisibilityChanged -> {
                state.copy(
                    div = requireNotNull(
                        divReducer.applyUpdate(
                            state = state.div,
                            update = action
                        )
                    )
                )
            }
            is PromoAction.OnErrorChanged -> {
                state.copy(fullScreenError = action.state)
            }
            is PromoAction.Extension -> {
                state.copy(extension = action.extensionState)
            }
            else -> state
        }
    }
}
