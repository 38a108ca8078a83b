package app.invite.model

import app.mvi.Action

sealed class DalviRelFaqAction : Action {
    /** Back pressed: the screen closes. */
    object Back : DalviRelFaqAction()

    /** The close button. */
    object Close : DalviRelFaqAction()
}
