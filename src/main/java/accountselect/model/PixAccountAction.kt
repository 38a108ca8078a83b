package accountselect.model

import app.mvi.Action
import app.payments3.PixKeyType

sealed class PixAccountAction : Action {
    /** Builds the options from every Pix key type. */
    object LoadOptions : PixAccountAction()

    /** The user picked this key type. */
    data class OptionSelected(val keyType: PixKeyType) : PixAccountAction()
}
