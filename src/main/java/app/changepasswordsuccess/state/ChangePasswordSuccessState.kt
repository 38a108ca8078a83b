package app.changepasswordsuccess.state

import app.mvi.ViewState

/** The change-password success screen shows fixed content, so its state carries nothing. */
object ChangePasswordSuccessState : ViewState
