package app.changepasswordsuccess.state

import app.mvi.Action

sealed class ChangePasswordSuccessViewEvent : Action {
    /** The done button was pressed. */
    object ButtonClick : ChangePasswordSuccessViewEvent()
}
