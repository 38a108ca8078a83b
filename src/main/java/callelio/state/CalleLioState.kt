package callelio.state

import app.mvi.ViewState

/**
 * State of the invite result screen: the phone shown in the title and passed to the FAQ, and the
 * record (payment id and its loaded value).
 */
data class CalleLioState(
    val phone: String,
    val formattedPhone: String = phone,
    val paymentId: String = "",
    val value: String? = null
) : ViewState
