package info

import app.mvi.ViewState

/**
 * State of the mail screen: the account's e-mail address and whether it is confirmed; null while
 * it is loading.
 */
data class InfoState(
    val emailInfo: EmailInfo? = null,
) : ViewState {

    data class EmailInfo(
        val email: String,
        val isConfirmed: Boolean,
    )
}
