package accountselect.model

import app.mvi.ViewState
import app.payments3.PixKeyType

/** The Pix key types on offer; options are built on LoadOptions. */
data class PixAccountState(
    val options: List<PixAccountOption> = emptyList(),
) : ViewState {

    /** One key type and its label. */
    data class PixAccountOption(
        val keyType: PixKeyType,
        val label: String,
    )
}
